/*
 * Builds, in code, a white prompt with a message above two buttons, and reports which button was
 * pressed to an optional listener. Each button first dismisses the dialog and then calls its
 * listener method with the clicked view. The listener is read at click time, so it may be set or
 * replaced after construction. With no listener set, a click only dismisses.
 */
package galrovel.ly.userloginprompt;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrovel.popstarjdb.vivo.R;

public class UserLoginPromptDialog extends Dialog {

    /**
     * Both callbacks receive the clicked Button as their view argument.
     */
    public interface UserLoginPromptListener {
        void onQuitClicked(View view);

        void onGoAuthClicked(View view);
    }

    private UserLoginPromptListener mListener;

    public UserLoginPromptDialog(Context context) {
        super(context, R.style.galrovelDialogWindow);
        // Only the two buttons close it.
        setCancelable(false);
        // The root stacks the message above a row whose default orientation is horizontal; the
        // padding values are raw pixels, not dp.
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(40, 40, 40, 40);

        TextView msg = new TextView(context);
        msg.setText("登录后才能开始游戏");
        msg.setTextColor(Color.BLACK);
        msg.setTextSize(18);
        msg.setPadding(0, 0, 0, 30);
        root.addView(msg);

        LinearLayout buttons = new LinearLayout(context);
        Button quit = new Button(context);
        quit.setText("退出游戏");
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onQuitClicked(v);
                }
            }
        });
        buttons.addView(quit);

        Button goAuth = new Button(context);
        goAuth.setText("去登录");
        goAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onGoAuthClicked(v);
                }
            }
        });
        buttons.addView(goAuth);
        root.addView(buttons);
        setContentView(root);
    }

    public void setUserLoginPromptListener(UserLoginPromptListener listener) {
        mListener = listener;
    }
}
