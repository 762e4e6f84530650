package us.renbenix.matrix.ui.activity;

/**
 * The photo picker of the home feed's make button: the gallery, where a tapped photo opens the
 * editor.
 */
public class AlbumActivity extends HomeNewActivity {
}
