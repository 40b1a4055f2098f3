/*
 * Spinner adapter over a list of Country objects, where each row shows the country's name and flag
 * from the spinnerbanks layout. getCount treats a null list as empty, but getItem and getView
 * index the list directly. A row view passed back by the spinner is reused rather than inflated
 * again.
 */
package com.welteto.verifydocument.Helper;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welteto.verifydocument.Models.Verify.Country;
import com.welteto.verifydocument.R;

import java.util.ArrayList;

public class MySpinnerAdapter extends BaseAdapter {
    Context _context;
    ArrayList<Country> _list;

    public MySpinnerAdapter(Context context , ArrayList<Country> list){
        _context  = context;

        _list = list;
    }
    @Override
    public int getCount() {
        if(_list == null)
            return 0;
        else
            return  _list.size();
    }

    @Override
    public Object getItem(int position) {
        return _list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if(view == null){
            LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            //set the view for the Main Spinner item

            view = inflater.inflate(R.layout.spinnerbanks, parent, false);

        }
        Country c = _list.get(position);
        // Country name; the first entry is shown greyed out
        TextView title  = view.findViewById(R.id.txtTitle);
        // The colour is set on every bind, not only on inflation, because a reused view may have
        // been shown at another position before.
        if (position == 0){
            title.setTextColor(Color.parseColor("#949191"));
        }
        else {
            title.setTextColor(Color.parseColor("#4f7e94"));
        }
       ImageView flag=   view.findViewById(R.id.imageView);
        title.setText(c.get_name());
        // get_flagId must return a drawable resource id, since it goes straight to
        // setImageResource.
        flag.setImageResource(c.get_flagId());



        return view;
    }
}
