/*
 * Shows the commission details that Authenticate passes in its arguments: the user's name,
 * registration date, additional commission and today's date. It also lets the user switch the
 * commission amount between Birr and USD by tapping two labels. The converted field records the
 * chosen unit, and the active label is coloured colorPrimary while the other is grey. USD values
 * are the Birr value divided by 90.
 */
package com.galnelor.lg_et_mobi_build.fsp.commissions;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnelor.lg_et_mobi_build.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Commissions extends Fragment {
    TextView comm,txt_fullnnames,txt_usd,txt_kes,txt_earned,add_comm, txt_date_registered;
    Double txt_commission;
    /**
     * 0 means Birr and 1 means USD. The field lives on the fragment instance, so when the view is
     * rebuilt from the back stack the branch below restores the last unit picked.
     */
    int converted = 0;
    String salesperson_id,txt_add_commission,fullnames,date_registered;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_commissions, container, false);

        // Bundle.getDouble returns 0.0 when the key is absent, so a missing amount shows as 0.0
        // rather than failing.
        txt_commission = getArguments().getDouble("commission");
        txt_add_commission = getArguments().getString("additional_commission");
        salesperson_id = getArguments().getString("cod");
        fullnames = getArguments().getString("full_names");
        date_registered = getArguments().getString("date_registered");

        Calendar c = Calendar.getInstance();
        // E gives the short day name and MMMM the full month name, both in the device's default
        // locale.
        SimpleDateFormat df = new SimpleDateFormat("E MMMM dd, yyyy");
        String formattedDate = df.format(c.getTime());

        TextView date = (TextView) view.findViewById(R.id.date);
        date.setText(formattedDate);

        txt_date_registered = (TextView) view.findViewById(R.id.date_registered);
        txt_date_registered.setText(date_registered);

        comm = (TextView) view.findViewById(R.id.txt_commission);
        add_comm = (TextView) view.findViewById(R.id.txt_add_commission);
        txt_fullnnames = (TextView) view.findViewById(R.id.fsm_name);
        txt_fullnnames.setText(fullnames);
        txt_earned = (TextView) view.findViewById(R.id.txt_earned);
        txt_usd = (TextView) view.findViewById(R.id.txt_usd);
        txt_kes = (TextView) view.findViewById(R.id.txt_kes);

        // A Double is concatenated with its default toString, so 1500.0 shows as " 1500.0 Birr".
        // The branch below sets the same text again when converted is 0.
        comm.setText(" " + txt_commission + " Birr");
        add_comm.setText(txt_add_commission);

        if (converted == 0) {
            comm.setText(" " + txt_commission + " Birr");
            txt_kes.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
            txt_usd.setTextColor(getActivity().getResources().getColor(R.color.gray));
        } else {
            // For example, 900.0 / 90 shows " 10.0 USD". An uneven value such as 100.0 / 90 shows
            // all its double digits, 1.1111111111111112.
            comm.setText(" " + txt_commission / 90 + " USD");
            txt_usd.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
            txt_kes.setTextColor(getActivity().getResources().getColor(R.color.gray));
        }
        txt_kes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Updating converted here, as well as the text, is what lets a rebuilt view keep
                // this choice.
                converted = 0;
                comm.setText(" " + txt_commission + " Birr");
                txt_kes.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
                txt_usd.setTextColor(getActivity().getResources().getColor(R.color.gray));
            }
        });
        txt_usd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                converted = 1;
                comm.setText(" " + txt_commission / 90 + " USD");
                txt_usd.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
                txt_kes.setTextColor(getActivity().getResources().getColor(R.color.gray));
            }
        });
        return view;
    }
}
