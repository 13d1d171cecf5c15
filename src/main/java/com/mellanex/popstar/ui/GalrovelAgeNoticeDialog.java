/*
 * Builds an age-suitability notice in code in the galrovelDialogWindow style: a white vertical
 * column of title, text and one button that dismisses it.
 */
package com.mellanex.popstar.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrovel.popstarjdb.vivo.R;

public class GalrovelAgeNoticeDialog extends Dialog {

    public GalrovelAgeNoticeDialog(Activity act) {
        super(act, R.style.galrovelDialogWindow);
        LinearLayout root = new LinearLayout(act);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        // Padding values are raw pixels, not dp, so the margin looks smaller on denser screens.
        root.setPadding(40, 40, 40, 40);

        TextView title = new TextView(act);
        title.setText("适龄提示");
        title.setTextColor(Color.BLACK);
        title.setTextSize(18);
        root.addView(title);

        TextView content = new TextView(act);
        content.setText("本游戏适合8周岁以上用户，未成年人请在家长监护下进行游戏，合理安排游戏时间。");
        content.setTextColor(Color.DKGRAY);
        content.setPadding(0, 30, 0, 30);
        root.addView(content);

        Button ok = new Button(act);
        ok.setText("我知道了");
        // No cancelable flag is set, so under Dialog's default the back key closes it as well.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(ok);
        setContentView(root);
    }
}
