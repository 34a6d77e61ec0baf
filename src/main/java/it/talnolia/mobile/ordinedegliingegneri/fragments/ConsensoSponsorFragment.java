/*
 * Shows a two-choice consent screen with a text above and a text below, lets the user pick accept
 * or deny, and reports the outcome to a registered listener. onViewCreated binds the views and
 * wires the click handlers. setContents then fills the texts and resets the choice. The picked
 * value is kept in accettato and passed on only when confirm is pressed, while cancel reports
 * without a value.
 */
package it.talnolia.mobile.ordinedegliingegneri.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.talnolia.mobile.ordinedegliingegneri.R;

public class ConsensoSponsorFragment extends Fragment
{
    private TextView testoSopraLbl;
    private TextView testoSottoLbl;
    private LinearLayout accettaLayout;
    private LinearLayout negaLayout;
    private ImageView accettaChk;
    private ImageView negaChk;
    private Button annullaBtn;
    private Button confermaBtn;

    private ConsensoSponsorListener listener;
    /**
     * Three states: null before any choice or right after setContents, true after the accept row
     * is clicked, false after the deny row is clicked.
     */
    private Boolean accettato = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_consenso_sponsor, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // bind must run first, because setLayout attaches listeners to the fields it assigns.
        bind(view);
        setLayout();
    }

    private void bind(View view)
    {
        testoSopraLbl = view.findViewById(R.id.testoSopraLbl);
        testoSottoLbl = view.findViewById(R.id.testoSottoLbl);

        accettaLayout = view.findViewById(R.id.accettaLayout);
        negaLayout = view.findViewById(R.id.negaLayout);
        accettaChk = view.findViewById(R.id.accettaChk);
        negaChk = view.findViewById(R.id.negaChk);

        confermaBtn = view.findViewById(R.id.confermaBtn);
        annullaBtn = view.findViewById(R.id.annullaBtn);
    }

    private void setLayout()
    {
        // The two rows act as a radio pair: each click sets accettato, checks its own icon,
        // unchecks the other icon and enables confirm.
        accettaLayout.setOnClickListener(view -> {
            accettato = true;
            accettaChk.setImageResource(R.drawable.checked_check);
            negaChk.setImageResource(R.drawable.unchecked_check);
            confermaBtn.setEnabled(true);
        });
        negaLayout.setOnClickListener(view -> {
            accettato = false;
            accettaChk.setImageResource(R.drawable.unchecked_check);
            negaChk.setImageResource(R.drawable.checked_check);
            confermaBtn.setEnabled(true);
        });
        confermaBtn.setOnClickListener(view -> {
            // Clicks are ignored while no listener is set.
            if(listener != null)
            { listener.onClickConferma(accettato); }
        });
        annullaBtn.setOnClickListener(view -> {
            if(listener != null)
            { listener.onClickAnnulla(); }
        });
    }

    /**
     * The views are bound only in onViewCreated, so call this afterwards. It clears any earlier
     * choice and disables confirm until one of the rows is clicked, so the screen can be reused
     * for a new consent.
     */
    public void setContents(String sopra, String sotto)
    {
        testoSopraLbl.setText(sopra);
        testoSottoLbl.setText(sotto);
        confermaBtn.setEnabled(false);
        accettato = null;
        accettaChk.setImageResource(R.drawable.unchecked_check);
        negaChk.setImageResource(R.drawable.unchecked_check);
    }

    public interface ConsensoSponsorListener
    {
        void onClickConferma(boolean accettato);
        void onClickAnnulla();
    }

    public void setListener(ConsensoSponsorListener listener)
    {
        this.listener = listener;
    }
}
