/*
 * Shows a cancelable dialog whose custom layout holds a message and a Lottie animation. The
 * constructors choose the text, the animation resource (a warning sign unless given) and whether
 * it repeats, and show() builds and displays the dialog. The dialog closes on a tap on its card,
 * on a tap outside it, or through cancel(). alertDialog is set only in show(), so cancel() must
 * come after it.
 */
package com.example.edctelecom.user;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.airbnb.lottie.LottieAnimationView;

public class BoxMessage {

    private Context context;
    private int lottie=R.raw.warningsign;
    public String textload;
    public AlertDialog alertDialog;
    public boolean loop=false;

    /**
     * This constructor leaves textload null and loop false.
     */
    public BoxMessage(Context cont){
        context = cont;
    }

    public BoxMessage(Context cont, String textl,int lottie){
        context = cont;
        textload=textl;
        this.lottie=lottie;
    }


    public BoxMessage(Context cont, String textl,int lottie,boolean loop){
        context = cont;
        textload=textl;
        this.lottie=lottie;
        this.loop=loop;
    }

    public void show(){
        final AlertDialog.Builder builder = new AlertDialog.Builder( context, R.style.MyDialogTheme);
        final View customLayout = LayoutInflater.from( context).inflate(R.layout.boxmessage, null);
        final   TextView text = customLayout.findViewById(R.id.cp_title);
        final CardView cardView=customLayout.findViewById(R.id.cp_cardview);
        final LottieAnimationView lottieAnimationView = customLayout.findViewById(R.id.LottieMessage);
        lottieAnimationView.setAnimation(lottie);
        // With loop set, the animation repeats a fixed number of times instead of playing once.
        if(loop)
        {
            lottieAnimationView.setRepeatCount(7);
        }
        text.setText(textload);

        builder.setView( customLayout);


        builder.setCancelable(true);
        alertDialog = builder.create();
        alertDialog.show();
        // The click listener is attached after show(), and a tap anywhere on the card closes the
        // dialog.
        cardView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();
            }
        } );


    }

    public void cancel(){
        alertDialog.cancel();
    }

}
