package android.support.v7;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import cn.fenrarel.dumpster.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A fragment that allows the user to choose a folder from their filesystem.
 *
 */
public class FolderChooserFragment extends DialogFragment implements MaterialDialog.ListCallback {
    /**
     * Starts at external storage. chooseFolder replaces it.
     */
    private File currentDir = Environment.getExternalStorageDirectory();
	private OnFolderSelectedListener listener;
	private File[] entries;
	private boolean showFiles = false;
	/**
	 * When true, row 0 is the "..." parent row and every entry index shifts by one.
	 */
	private boolean hasParentEntry = true;
	
	/**
	 * Interface to listen for the selection of a folder.
	 * 
	 */
	public interface OnFolderSelectedListener {
		public void onFolderChosen(File folder);
	}

	public FolderChooserFragment() {
		super();
		// Listed here so the dialog has rows even if chooseFolder is never called.
		this.entries = listEntries();
	}

	/**
	 * Example: entries [a, b] with a parent row give ["...", "a", "b"].
	 */
	String[] getEntryNames() {
		String[] result = new String[
		                             entries.length + (hasParentEntry ? 1 : 0)
		                             ];
		if(hasParentEntry) {
			result[0] = "...";
		}
		for(int i = 0; i < entries.length; i++) {
			result[hasParentEntry ? i + 1 : i] = entries[i].getName();
		}
		
		return result;
	}
	
	/**
	 * List all directories in {@code currentDir}
	 * 
	 * @return all directories in the current directory
	 */
	File[] listEntries() {
		File[] result;
		File[] listResult = currentDir.listFiles();
		// A directory that cannot be read is shown as empty.
		if (listResult == null) {
			// listFiles() returns null for directories that cannot be read
			listResult = new File[0];
		}
		List<File> resultBuilder = new ArrayList<File>();
		for(File file : listResult) {
			if(this.showFiles || file.isDirectory())
				resultBuilder.add(file);
		}
		
		// String.compareTo is case-sensitive, so uppercase names sort before lowercase ones.
		Collections.sort(resultBuilder, new FileNameComparator());
		result = resultBuilder.toArray(new File[resultBuilder.size()]);
		return result;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
		builder
				.title(currentDir.getAbsolutePath()).items(getEntryNames())
				.itemsCallback(this).callback(dialogCallbacks)
				.autoDismiss(false)
				.positiveText(R.string.restore_location_chooser_choose)
				.negativeText(R.string.restore_location_chooser_cancel);
		return builder.build();
	}

	/**
	 * Choosing returns currentDir itself, not a highlighted row. Cancelling forwards to
	 * cancelListener.
	 */
	private final MaterialDialog.ButtonCallback dialogCallbacks = new MaterialDialog.ButtonCallback() {

		// If the user chooses a folder, give that folder to the listener
		@Override
		public void onPositive(MaterialDialog material) {
			material.dismiss();
			if (listener != null)
				listener.onFolderChosen(currentDir);
		}

		@Override
		public void onNegative(MaterialDialog dialog) {
			dialog.dismiss();
			if(cancelListener != null)
				cancelListener.onCancel(dialog);
		}
	};

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if(cancelListener != null)
			cancelListener.onCancel(dialog);
	}
	
	@Override
	public void onSelection(MaterialDialog dialog, View itemView, int which,
			CharSequence text) {
		// Row 0 moves up one level. At the root getParent() is null, so no "..." row is shown
		// there.
		if(hasParentEntry && which == 0) {
			currentDir = currentDir.getParentFile();
			hasParentEntry = (currentDir.getParent() != null);
		} else {
			// Example: with a parent row, which 3 selects entries[2].
			currentDir = entries[hasParentEntry ? which - 1 : which];
			hasParentEntry = true;
		}
		
		// Re-listed before the dialog is updated, so row positions match entries.
		entries = listEntries();
		MaterialDialog realDialog = (MaterialDialog) getDialog();
		realDialog.setTitle(currentDir.getAbsolutePath());
		realDialog.setItems(getEntryNames());
	}
	
	DialogInterface.OnCancelListener cancelListener = null;
	public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
		this.cancelListener = listener;
	}
	
	private static class FileNameComparator implements Comparator<File> {
		@Override
		public int compare(File f1, File f2) {
			return f1.getName().compareTo(f2.getName());
		}
	}

    public void showChooser(AppCompatActivity activity) {
		show(activity.getSupportFragmentManager(), "FOLDER_CHOOSER");
	}
	
	/**
	 * currentDir and entries are reset before the dialog is shown.
	 */
	public void chooseFolder(AppCompatActivity context, File initialDir, OnFolderSelectedListener listener) {
		currentDir = initialDir;
		this.entries = listEntries();
		showChooser(context);
		this.listener = listener;
	}
}
