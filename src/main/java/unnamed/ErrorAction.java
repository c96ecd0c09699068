/*
 * Reports a failed unpack as a long toast that puts the error's message into the msg_unpack_failed
 * string; a null message shows as the text "null".
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.seldalor.tv.R;

import java.util.function.Consumer;

public final class ErrorAction implements Consumer<Throwable> {
    private final Context context;

    public ErrorAction(int kind, Dialog dialog, Context context) {
        this.context = context;
    }

    @Override
    public void accept(Throwable error) {
        Toast.makeText(context, context.getString(R.string.msg_unpack_failed, String.valueOf(error.getMessage())), Toast.LENGTH_LONG).show();
    }
}
