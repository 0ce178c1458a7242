/*
 * Shows a loading dialog: a progress spinner with an optional message, laid out from
 * dialog_loading_my when the dialog is created. The message view is looked up in onCreate, so
 * setText works only once the dialog has been shown.
 */
package com.renrotix.app.mod.tool.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renrotix.app.R;

public class MyLoadingDialog extends AlertDialog
{
    /**
     * Set only by the constructor that takes a message; the other two leave it null.
     */
    private String strMessage = null;
    private ProgressBar mProbarLoading;
    private TextView tvstrMessage;

    public MyLoadingDialog(Context context) {
        super(context);
    }

    public MyLoadingDialog(Context context, int theme)
    {
        super(context, theme);
    }

    public MyLoadingDialog(Context context, String strMessage)
    {
        super(context);
        this.strMessage = strMessage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.dialog_loading_my);

        mProbarLoading = (ProgressBar) findViewById(R.id.tips_loadinig);
        tvstrMessage = (TextView) findViewById(R.id.tips_loading_msg);
        // A null or empty message hides the text view, leaving only the spinner.
        if (strMessage == null || strMessage.equals(""))
        {
            tvstrMessage.setVisibility(View.GONE);
        }
        else
        {
            tvstrMessage.setText(strMessage);
        }

        // The spinner gets weight 1 and 30-pixel margins on every side.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        params.setMargins(30, 30, 30, 30);
        mProbarLoading.setLayoutParams(params);
    }

    public void setText(String s)
    {
        tvstrMessage.setText(s);
    }

    public void setText(int id)
    {
        // Resolves a string resource, then goes through the String overload.
        setText(getContext().getResources().getString(id));
    }
}
