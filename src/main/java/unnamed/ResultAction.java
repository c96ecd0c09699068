/*
 * A Consumer for a finished unpack. The constructor hands the dialog to the fragment's dialog
 * owner, and accept records the count, clears the fragment's subscription and shows a long toast
 * with the count.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.seldalor.tv.R;
import com.telvovia.stbemu.prefs.fragments.MagPreferencesFragment;

import java.util.function.Consumer;

/**
 * Records the finished unpack on the fragment and tells how many files it wrote. The unpack dialog
 * goes to the fragment's dialog owner, so that the next import dismisses it first.
 */
public final class ResultAction implements Consumer<Object> {
    private final Context context;
    private final MagPreferencesFragment fragment;

    public ResultAction(Dialog dialog, Context context, MagPreferencesFragment fragment, int kind) {
        this.context = context;
        this.fragment = fragment;
        fragment.dialogOwner.progressDialog = new ProgressDialogHolder(dialog);
    }

    @Override
    public void accept(Object count) {
        // recentUnpacks is static, so counts collect across fragment instances.
        MagPreferencesFragment.recentUnpacks.add(count);
        // Dropping the reference releases the finished subscription from the fragment.
        fragment.unpackSubscription = null;
        Toast.makeText(context, context.getString(R.string.msg_unpacked, count), Toast.LENGTH_LONG).show();
    }
}
