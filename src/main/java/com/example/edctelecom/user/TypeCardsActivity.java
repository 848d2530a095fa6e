/*
 * Shows a fixed catalogue of subscription types in a ListView. onCreate stores the context and row
 * layout id, then generateListContent fills data with seven hard-coded PostItemRep entries and
 * binds them through MyListAdaper. The adapter inflates rows once and keeps their child views in a
 * ViewHolder set as the row's tag. On every bind it copies an entry's texts and turns its color
 * resource into the row background. Nothing here is fetched or stored.
 */
package com.example.edctelecom.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class TypeCardsActivity extends AppCompatActivity {
    /**
     * Backing list shared with the adapter, which keeps the same reference as mObjects; insertion
     * order is display order.
     */
    private ArrayList<PostItemRep> data = new ArrayList<>();
    private ListView mList;
    Intent inte;

    Context cont;
    /**
     * Row layout resource id, given to the adapter as the layout it inflates.
     */
    int resorse;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type_cards);
        getSupportActionBar().setTitle("انواع الاشتراكات");
        cont = TypeCardsActivity.this;
        resorse = R.layout.item_type_card_view;
        inte = new Intent(getApplicationContext(), OpsErrorActivity.class);
        mList = findViewById(R.id.itemViewTypeCardView);
        generateListContent();
    }

    /**
     * Entries are added in display order; prices and speeds stay preformatted strings, so no
     * arithmetic or number formatting applies to them.
     */
    private void generateListContent() {
        PostItemRep postite=new PostItemRep();
        postite.setArtype("الخفيف");
        postite.setEntype("Light+");
        // Stores a color resource id, not a color value; getView resolves it to a color when
        // binding.
        postite.setColortype(R.color.lightplus);
        postite.setPrice("35.000");
        postite.setSpeed("X1");
        postite.setDevices("جهاز واحد");
        data.add(postite);

        // A new instance per entry is required, because the list stores references and reusing one
        // object would make every row show the last values set.
        postite=new PostItemRep();
        postite.setArtype("الاقتصادي");
        postite.setEntype("Economy+");
        postite.setColortype(R.color.economyplus);
        postite.setPrice("45.000");
        postite.setSpeed("X1.6");
        postite.setDevices("جهازين");
        data.add(postite);


        postite=new PostItemRep();
        postite.setArtype("الاعتيادي");
        postite.setEntype("Standard+");
        postite.setColortype(R.color.stanrardplus);
        postite.setPrice("60.000");
        postite.setSpeed("X2.4");
        postite.setDevices("4 اجهزة");
        data.add(postite);

        postite=new PostItemRep();
        postite.setArtype("العائلي");
        postite.setEntype("Family+");
        postite.setColortype(R.color.familyplus);
        postite.setPrice("65.000");
        postite.setSpeed("X2.8");
        postite.setDevices("4 اجهزة");
        data.add(postite);


        postite=new PostItemRep();
        postite.setArtype("النشط");
        postite.setEntype("Active+");
        postite.setColortype(R.color.activedplus);
        postite.setPrice("75.000");
        postite.setSpeed("X3.6");
        postite.setDevices("6 اجهزة");
        data.add(postite);


        postite=new PostItemRep();
        postite.setArtype("التيربو");
        postite.setEntype("Turbo");
        postite.setColortype(R.color.turboplus);
        postite.setPrice("90.000");
        postite.setSpeed("X5.3");
        postite.setDevices("8 اجهزة");
        data.add(postite);


        postite=new PostItemRep();
        postite.setArtype("الاعمال");
        postite.setEntype("Business");
        postite.setColortype(R.color.busnissplus);
        postite.setPrice("130.000");
        postite.setSpeed("X7.4");
        postite.setDevices("12 جهاز");
        data.add(postite);
        // Created only after all seven entries are in data, so the list shows the full catalogue
        // when first laid out.
        MyListAdaper adapter = new MyListAdaper(cont, resorse, data);
        mList.setAdapter(adapter);
    }
    /**
     * Caches the six child views of a row, so findViewById runs once per inflated row rather than
     * on every bind.
     */
    public class ViewHolder{
        LinearLayout lincolor;
        TextView price;
        TextView speed;
        TextView devices;
        TextView artype;
        TextView entype;
    }

    /**
     * Keeps its own reference to the list, and getView reads entries from it by position.
     */
    private class MyListAdaper extends ArrayAdapter<PostItemRep> {
        private int layout;
        private List<PostItemRep> mObjects;
        private MyListAdaper(Context context, int resource, List<PostItemRep> objects) {
            super(context, resource, objects);
            mObjects = objects;
            layout = resource;
        }
        /**
         * Plain positional lookup; a position outside 0 to size minus 1 throws
         * IndexOutOfBoundsException.
         */
        PostItemRep getItem2(int position){
            return mObjects.get(position);
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder mainViewholder = null;
            // A null convertView means the ListView has no recycled row to offer; recycled rows
            // already carry their ViewHolder tag.
            if (convertView==null){
                LayoutInflater inflater = LayoutInflater.from(getContext());
                convertView= inflater.inflate(layout, parent,false);
                ViewHolder viewHolder=new ViewHolder();
                viewHolder.lincolor = convertView.findViewById(R.id.linnercolorcard);
                viewHolder.price = convertView.findViewById(R.id.textviewpricecard);
                viewHolder.artype = convertView.findViewById(R.id.textviewartypecard);
                viewHolder.entype = convertView.findViewById(R.id.textviewentypecard);
                viewHolder.speed = convertView.findViewById(R.id.textviewspeedcard);
                viewHolder.devices = convertView.findViewById(R.id.textviewcoudevicescard);
                convertView.setTag(viewHolder);
            }
            mainViewholder=(ViewHolder)convertView.getTag();
            // Every field is set on every bind, because a recycled row still shows the previous
            // entry's values.
            PostItemRep item=mObjects.get(position);
            mainViewholder.price.setText(item.getPrice());
            mainViewholder.speed.setText(item.getSpeed());
            mainViewholder.devices.setText(item.getDevices());
            mainViewholder.artype.setText(item.getArtype());
            mainViewholder.entype.setText(item.getEntype());
            // Resolves the stored resource id through the activity's resources into a color for
            // the background.
            mainViewholder.lincolor.setBackgroundColor(cont.getResources().getColor(item.getColortype()));
            return convertView;
        }
    }
    /**
     * Inner (non-static) value holder, so instances are tied to an enclosing TypeCardsActivity;
     * unset string fields stay null.
     */
    public class PostItemRep{
        private String artype;
        private String entype;
        private String devices;
        private String price;
        private String speed;
        private int colortype;

        public String getPrice() {
            return price;
        }
        public void setPrice(String price) {
            this.price = price;
        }

        public String getDevices() {
            return devices;
        }
        public void setDevices(String devices) {
            this.devices = devices;
        }

        public String getSpeed() {
            return speed;
        }
        public void setSpeed(String speed) {
            this.speed = speed;
        }

        public String getArtype() {
            return artype;
        }
        public void setArtype(String artype) {
            this.artype = artype;
        }

        public String getEntype() {
            return entype;
        }
        public void setEntype(String entype) {
            this.entype = entype;
        }

        public int getColortype() {
            return colortype;
        }
        public void setColortype(int colortype) {
            this.colortype = colortype;
        }
    }
}
