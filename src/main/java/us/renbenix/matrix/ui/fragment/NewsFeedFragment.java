/*
 * Reuses the news SDK's tab list fragment without adding anything.
 */
package us.renbenix.matrix.ui.fragment;

public class NewsFeedFragment extends com.cmcm.newssdk.detail.NewsTabListFragment {

}
