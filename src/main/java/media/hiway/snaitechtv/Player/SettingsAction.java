package media.hiway.snaitechtv.Player;

import android.content.Context;

import androidx.leanback.widget.Action;

/**
 * The settings button of the player's transport controls.
 */
public class SettingsAction extends Action {

    public SettingsAction(Context context) {
        super(android.R.id.edit);
        setIcon(context.getDrawable(android.R.drawable.ic_menu_preferences));
    }
}
