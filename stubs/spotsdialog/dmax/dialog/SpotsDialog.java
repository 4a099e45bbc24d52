// Stand-in for the dmax spots-dialog library, which can't be had here: a loading dialog that shows
// a progress indicator.
package dmax.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ProgressBar;

public class SpotsDialog extends AlertDialog {

    public SpotsDialog(Context context) {
        super(context);
        setView(new ProgressBar(context));
    }
}
