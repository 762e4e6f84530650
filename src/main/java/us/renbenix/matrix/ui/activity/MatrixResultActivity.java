package us.renbenix.matrix.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import us.renbenix.image.view.EffectPickHolder;
import us.renbenix.image.view.EffectPickView;
import us.renbenix.image.view.OnSavePhotoListener;
import us.renbenix.matrix.R;
import us.renbenix.matrix.model.settings.ImageSaver;
import us.renbenix.matrix.ui.cellview.EditResultButtonCell;
import us.renbenix.matrix.ui.cellview.EditResultSaveCell;
import us.renbenix.matrix.ui.cellview.EditResultShareCell;
import us.renbenix.matrix.view.adapter.AdapterItem;
import us.renbenix.matrix.view.adapter.ItemAdapter;

/**
 * The result of an effect edit: the saved photo (with "saving complete" once the save is done),
 * share to Facebook or Instagram, and capture again. It takes the effect screen's view from
 * EffectPickHolder, lets it make the full-size photo (sRunning while that runs) and releases the
 * view when it is done.
 */
public class MatrixResultActivity extends FragmentActivity implements OnSavePhotoListener {

    /** True while the edited photo is being made. */
    public static AtomicBoolean sRunning = new AtomicBoolean(false);

    private EffectPickHolder pickHolder;
    private EffectPickView pickView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matrix_result);
        String imagePath = ImageSaver.getLastSavedPath();
        List<AdapterItem> items = new ArrayList<>();
        items.add(new EditResultSaveCell(this, imagePath));
        items.add(new EditResultShareCell(this, imagePath));
        items.add(new EditResultButtonCell(this));
        RecyclerView list = (RecyclerView) findViewById(R.id.matrix_result_rv);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new ItemAdapter(this, items));

        pickHolder = new EffectPickHolder(this);
        pickView = pickHolder.getCachedView();
        if (pickView != null) {
            pickView.setOnSavePhotoListener(this);
            pickView.prepareSave();
        }
    }

    @Override
    public void onSaved() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                releasePickView();
            }
        });
    }

    @Override
    public void onSaveFailed() {
        onSaved();
    }

    private void releasePickView() {
        if (pickView != null && pickHolder.getCachedView() == pickView) {
            pickHolder.setCachedView(null);
            if (pickView.getPresenter() != null) {
                pickView.getPresenter().release();
            }
            pickView.release();
        }
        pickView = null;
    }
}
