// Stand-in for the MaterialSpinner library, which no registry here serves: a label over a spinner
// of the items, with the two members the app calls.
package com.dev.materialspinner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

public class MaterialSpinner extends LinearLayout {
    private final TextView label;
    private final Spinner spinner;

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        label = new TextView(context);
        spinner = new Spinner(context);
        addView(label);
        addView(spinner);
    }

    public void setAdapter(ArrayAdapter adapter) {
        spinner.setAdapter(adapter);
    }

    public void setLabel(String text) {
        label.setText(text);
    }
}
