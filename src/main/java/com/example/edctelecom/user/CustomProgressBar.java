/*
 * Shows a modal dialog with a text label and a looping animated logo while work is in progress.
 * Callers construct it with a context and, optionally, the text and a cancellable flag, then call
 * show, and later cancel or hide. Those two calls use alertDialog, which only show assigns, so
 * show must come first.
 */
package com.example.edctelecom.user;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

public class CustomProgressBar {
    public AlertDialog alertDialog;
    public String textload;
    /**
     * Passed to setCancelable; with false the back key does not dismiss the dialog.
     */
    public boolean cancellable=false;

    private Context context ;
    public CustomProgressBar(Context context) {
        this.context= context;
    }
    public CustomProgressBar(Context context,String text) {
        this.context= context;
        textload=text;


    }
    public CustomProgressBar(Context context,String text,boolean cancelblebtn) {
        this.context= context;
        textload=text;
        cancellable=cancelblebtn;


    }
    public void show(){

        // A new dialog is built on every call and alertDialog is overwritten, so cancel and hide
        // affect only the most recent one.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.MyDialogTheme);
        View promptsView = LayoutInflater.from(context).inflate(R.layout.progess_bar, null);
        TextView text=promptsView.findViewById(R.id.cp_title);
         ImageView  logoicon=promptsView.findViewById(R.id.Progressbar_logoicon);
        text.setText(textload);
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setCancelable(cancellable);
        alertDialog=alertDialogBuilder.create();
        alertDialog.show();
        // The animation is attached after show, to the logo inside the view that already belongs
        // to the dialog.
        Animation animation = AnimationUtils.loadAnimation(context,R.anim.looploading);
        logoicon.setAnimation(animation);
    }
    public void cancel(){
        alertDialog.cancel();
    }
    public void hide(){
        // hide only makes the window invisible and keeps the dialog; cancel dismisses it.
        alertDialog.hide();
    }
    boolean dirX=true;
    boolean dirY=true;
}
