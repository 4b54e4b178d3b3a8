package android.support.v7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FolderChooserFragmentTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void theUserWalksIntoASubfolderAndChoosesIt() throws Exception {
        File root = temp.newFolder("restore");
        new File(root, "b").mkdir();
        new File(root, "a").mkdir();
        new File(root, "a/inner").mkdir();
        new File(root, "note.txt").createNewFile();

        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        final List<File> chosen = new ArrayList<>();
        new FolderChooserFragment().chooseFolder(activity, root, new FolderChooserFragment.OnFolderSelectedListener() {
            @Override
            public void onFolderChosen(File folder) {
                chosen.add(folder);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        FolderChooserFragment fragment = (FolderChooserFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("FOLDER_CHOOSER");
        MaterialDialog dialog = (MaterialDialog) fragment.getDialog();
        assertTrue(dialog.isShowing());
        assertEquals(root.getAbsolutePath(), dialog.getTitleView().getText().toString());
        // Folders only, sorted, below the "..." row that leads to the parent.
        assertEquals(Arrays.<CharSequence>asList("...", "a", "b"), dialog.getItems());

        clickRow(dialog, 1);
        assertEquals(new File(root, "a").getAbsolutePath(), dialog.getTitleView().getText().toString());
        assertEquals(Arrays.<CharSequence>asList("...", "inner"), dialog.getItems());

        clickRow(dialog, 0);
        assertEquals(root.getAbsolutePath(), dialog.getTitleView().getText().toString());
        assertTrue(chosen.isEmpty());

        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(root), chosen);
        assertFalse(dialog.isShowing());
    }

    private static void clickRow(MaterialDialog dialog, int position) {
        RecyclerView list = dialog.getRecyclerView();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
