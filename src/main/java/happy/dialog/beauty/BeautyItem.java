/*
 * Compound view showing a title, a 0–100 SeekBar and a number label, for one beauty setting. The
 * title, the starting progress and a type code come from XML attributes or from setInitData. The
 * type code picks which BeautyCallback method each progress change calls.
 */
package happy.dialog.beauty;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalveren.crystal.R;

public class BeautyItem extends LinearLayout implements SeekBar.OnSeekBarChangeListener {
    private TextView titleView;
    private SeekBar seekBar;
    private TextView valueView;
    private BeautyCallback callback;
    /**
     * Initial slider position: 50 unless XML attribute index 2 or setInitData replaces it.
     */
    private int defaultProgress=50;//默认50

    /**
     * Also used as the fallback text when the title is empty.
     */
    private String title="磨皮";
    /**
     * Chooses the callback in onProgressChanged; it is 0 (skin) when neither XML nor setInitData
     * sets it.
     */
    private int beautyType;

    /**
     * The listener is attached before setProgress, so a changed value fires onProgressChanged at
     * once and updates the number label. Setting the value it already has fires nothing; for
     * example, a defaultProgress of 0 on a new bar leaves the label empty.
     */
    private void refreshView(){
        if(TextUtils.isEmpty(title)){
            titleView.setText("磨皮");
        }else{
            titleView.setText(title);
        }
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setProgress(defaultProgress);
    }

    public BeautyItem(Context context){
        this(context,null);
    }
    public BeautyItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeautyItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.beauty_item, this);
        if(attrs!=null){
            // indices within R.styleable.BeautyItem
            TypedArray typedArray=context.getTheme().obtainStyledAttributes(attrs, R.styleable.BeautyItem,0, 0);
            title =typedArray.getString(1);
            defaultProgress=typedArray.getInt(2,50);
            beautyType=typedArray.getInt(0,0);
            typedArray.recycle();
        }
        titleView=(TextView)findViewById(R.id.left_title);
        seekBar=(SeekBar)findViewById(R.id.beauty_seek);
        valueView=(TextView)findViewById(R.id.beauty_num);

        // The child views must be looked up first, because refreshView writes to them.
        refreshView();
    }

    /**
     * Replaces the title, type and progress together. A changed progress is reported through the
     * callback if one is already set.
     */
    public void setInitData(BeautyItemData data){
        title=data.title;
        beautyType =data.type;
        defaultProgress=data.progress;
        refreshView();
    }

    /**
     * Only moves the bar; the change is reported through onProgressChanged like any other.
     */
    public void setCurrentBeauty(int current){
        if(seekBar!=null){
            seekBar.setProgress(current);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        valueView.setText(progress+"");
        switch (this.beautyType){
            case 0:
                if(callback!=null){
                    callback.onSkinChanged(progress*0.01f,progress);
                }
                break;
            case 1:
                if(callback!=null){
                    callback.onWhitenChanged(progress*0.01f,progress);
                }
                break;
            case 6:
                if(callback!=null){
                    callback.onEye2Changed(progress*0.01f,progress);
                }
                break;
            case 3:
                if(callback!=null){
                    callback.onRuddyChanged(progress*0.01f,progress);
                }
                break;
            case 5:
                if(callback!=null){
                    callback.onFaceChanged(progress*0.01f,progress);
                }
                break;
            case 7:
                if(callback!=null){
                    callback.onFace2Changed(progress*0.01f,progress);
                }
                break;
            case 8:
                if(callback!=null){
                    callback.onFace3Changed(progress*0.01f,progress);
                }
                break;
            case 4:
                if(callback!=null){
                    callback.onEyeChanged(progress*0.01f,progress);
                }
                break;
            // The value is inverted: progress 30 becomes 0.7.
            case 2://需要反向
                if(callback!=null){
                    callback.onDarkCircleChanged(1-progress*0.01f,progress);
                }
                break;
            // Any unlisted code, such as 203, goes here with the type passed along so the receiver
            // can tell the settings apart.
            default:
                if(callback!=null){
                    callback.onExtraBeautyChanged(progress*0.01f,progress, beautyType);
                }
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * May be null; every call in onProgressChanged checks for that first.
     */
    public void setBeautyCallBack(BeautyCallback callBack){
        this.callback=callBack;
    }
}
