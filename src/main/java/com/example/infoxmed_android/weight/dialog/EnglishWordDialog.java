/*
 * Shows a centered image dialog that the back key and outside touches cannot close. Tapping the
 * image records a usage event and calls sure. Tapping the cancel icon calls dismiss on the
 * listener. Neither tap closes the dialog by itself, so the registered listener has to do that.
 */
package com.example.infoxmed_android.weight.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseDialog;
import com.example.infoxmed_android.utile.DotUtile;
import com.example.infoxmed_android.utile.GlideUtils;

public class EnglishWordDialog extends BaseDialog {

    private Context context;

    public EnglishWordDialog(Context context) {
        super(context);
        this.context =  context;
        // Together with isTouchCancle returning false, this keeps the back key and outside taps
        // from closing the dialog.
        mDialog.setCancelable(false);
        initView();
    }
    private void initView(){
        ImageView mIvId = mDialog.findViewById(R.id.iv_id);
        ImageView mIvCancel = mDialog.findViewById(R.id.cancel);

        GlideUtils.loadImage(context,"http://img.media-host.example/7b7c79524db82719beba9740ca2017fa.png",mIvId,R.color.color_00000000);

        mIvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Without a listener, the cancel icon does nothing.
               if(dialogClickListener != null){
                   dialogClickListener.dismiss();
               }

            }
        });

        mIvId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialogClickListener != null){
                    // The event is recorded only when a listener is set, and it is recorded before
                    // sure runs.
                    DotUtile.addUserUA(context,"生日-弹框");
                    dialogClickListener.sure();
                }

            }
        });

    }




    @Override
    public boolean isTouchCancle() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.englishwordlayout;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }
    /**
     * Set through setDialogClickListener. It may be null, and both click handlers check for that.
     */
    public DialogClickListener dialogClickListener;

    public  void setDialogClickListener(DialogClickListener clickListener){
        dialogClickListener = clickListener;
    }
    public interface DialogClickListener{
        public void sure();
        public void dismiss();
    }
}
