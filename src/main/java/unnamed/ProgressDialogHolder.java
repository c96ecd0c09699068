package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogHolder extends ProgressDialog {
    public ProgressDialogHolder(Context context) {
        super(context);
    }
}
