/*
 * Shows an agreement dialog on a transparent theme and hands each of its three taps to a listener
 * supplied by the caller. The open and cancel taps tell the listener and then close the dialog.
 * The protocol tap only tells the listener, so the dialog stays up.
 */
package com.dralato.release.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.game.sdk.util.MResource;

public class AgreementDialog extends Dialog {
      /**
       * Clicks call this listener without a null check, so a null listener throws when a button is
       * tapped.
       */
      private final DialogClickListener mListener;
    public AgreementDialog(@NonNull Context context,DialogClickListener listener) {
        // The theme, layout and view ids are all found by resource name through MResource.
        super(context, MResource
                .getIdentifier(context, "style", "Theme.SDKTransparent"));
          mListener = listener;
      }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutID = MResource.getLayoutID(getContext(), "sdk_youxifan_agreement_dialog");
        View view = LayoutInflater.from(getContext()).inflate(layoutID,null);
        setContentView(view);
        // This must run after inflation, because the clickable views are looked up inside the
        // inflated view.
        initView(view);

    }

    private void initView(View view) {
        TextView tvOpen = view.findViewById(MResource.getIdentifier(getContext(),"id","tv_open"));
        TextView tvCancel = view.findViewById(MResource.getIdentifier(getContext(),"id","tv_cancel"));
        TextView tvProto = view.findViewById(MResource.getIdentifier(getContext(),"id","jump_proto"));
        tvOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onOpen();
                dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onCancel();
                dismiss();
            }
        });
        tvProto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No dismiss here, so the dialog stays showing under whatever the listener opens.
                mListener.jumpProto();
            }
        });
    }


    public interface DialogClickListener{
        void onOpen();
        void onCancel();
        void jumpProto();
    }

}
