/*
 * A custom title bar that inflates a fixed layout, looks up its child views once in the
 * constructor and then lets callers switch which children show. XML attributes are applied in the
 * constructor through the same public setters, with setMode last, so the mode's visibility choices
 * override those of the earlier setters. The setters flip the visibility and content of shared
 * child views, so the last call decides what is shown. A drop-down PopupWindow anchored to the
 * popup icon holds a ListView whose adapter and width the caller supplies before showPopupWindow.
 * Taps on the back, popup and right-side controls reach one OnItemClickListener as Item values.
 */
package com.ixsarex.xinweibar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class IxsarexBar extends RelativeLayout {
	private FrameLayout fl_net;
	/**
	 * Set in the constructor from the setMode attribute (TITLE_MODE when absent) and on each
	 * setMode call; setLoginStatus checks it.
	 */
	private int mode = Mode.TITLE_MODE;
	private RelativeLayout bar_color;
	private ImageView iv_rightDrawable,iv_popupDrawable,iv_backDrawable,titleIcon;
	private ImageView iv_rightSubsDrawable;//右侧的第二个图标
	private PopupWindow popupWindow;
	private ListView lv_popup;
	private TextView tv_text;
	private TextView tv_rightText,tv_login_status;
	private EditText et_search;
	private RadioGroup rg_radio;
	private RadioButton rb_all,rb_cootalk;
	private LinearLayout ll_login_status;
	private ProgressBar login_loading;
	
	/*
	 * 副标题
	 */
	private TextView susTitle;
	private View v_backDrawableLine;
	
	public IxsarexBar(Context context) {
		this(context, null);
	}
	
	public IxsarexBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public IxsarexBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Inflates the bar layout into this view, so each findViewById below searches that layout;
		// the casts assume each id has the view type shown.
		inflate(context, R.layout.bar, this);
		bar_color = (RelativeLayout) findViewById(R.id.bar_color);
		iv_backDrawable = (ImageView) findViewById(R.id.back_drawable);
		iv_rightDrawable = (ImageView) findViewById(R.id.right_drawable);
		iv_rightSubsDrawable = (ImageView)findViewById(R.id.right_drawable_2);
		iv_popupDrawable = (ImageView) findViewById(R.id.popup_drawable);
		tv_text = (TextView) findViewById(R.id.text);
		titleIcon = (ImageView)findViewById(R.id.title_icon);
		susTitle = (TextView) findViewById(R.id.bar_subs_title);
		tv_rightText = (TextView)findViewById(R.id.right_text);
		tv_login_status = (TextView)findViewById(R.id.tv_login_status);
		et_search = (EditText) findViewById(R.id.search);
		v_backDrawableLine = findViewById(R.id.back_drawable_line);
		rg_radio = (RadioGroup) findViewById(R.id.radio_group);
		rb_all = (RadioButton) findViewById(R.id.friend_rb_all);
		rb_cootalk = (RadioButton) findViewById(R.id.friend_rb_cootalk);
		login_loading = (ProgressBar) findViewById(R.id.login_loading);
		ll_login_status = (LinearLayout)findViewById(R.id.ll_login_status);
		// Each attribute only takes effect when present: the booleans default to false, and
		// missing strings or drawables come back null and are skipped.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IxsarexBar);
		boolean showBack = ta.getBoolean(R.styleable.IxsarexBar_showBack, false);
		if (showBack) {
			showBack();
		}
		boolean textCenter = ta.getBoolean(R.styleable.IxsarexBar_textCenter, false);
		if (textCenter) {
			textCenter();
		}
		String text = ta.getString(R.styleable.IxsarexBar_setText);
		if (text != null) {
			setText(text);
		}
		// A setRightDrawable value that cannot be read as a drawable throws here; the fallback
		// reads it as a string and shows it as right-side text through setRightDrawable(String).
		try {
			Drawable rightDrawable = ta.getDrawable(R.styleable.IxsarexBar_setRightDrawable);
			if (rightDrawable != null) {
				setRightDrawable(rightDrawable);
			}
		} catch (Exception e) {
			String rightTxt = ta.getString(R.styleable.IxsarexBar_setRightDrawable);
			if (rightTxt != null) {
				setRightDrawable(rightTxt);
			}
		}
		Drawable popupDrawable = ta.getDrawable(R.styleable.IxsarexBar_setPopupDrawable);
		if (popupDrawable != null) {
			setPopupDrawable(popupDrawable);
		}
		// Runs after the text and icon setters, so for the default TITLE_MODE the right icon ends
		// up hidden and the popup icon shown again.
		int mode = ta.getInt(R.styleable.IxsarexBar_setMode, Mode.TITLE_MODE);
		setMode(mode);
		// Recycled only after the last attribute read; the TypedArray must not be used after this.
		ta.recycle();
		
		// The popup content is inflated with no parent and sized to its content until
		// setPopupAdapter with a width changes the width.
		View view = View.inflate(context, R.layout.view_popup, null);
		lv_popup = (ListView) view.findViewById(R.id.lv_popup);
		// The true argument makes the window focusable, so it takes focus while shown.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background is set so that, with outside touches enabled, a tap outside the window
		// dismisses it.
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
	}
	
	/***  Title 设置   ***/
	//显示返回
	public void showBack() {
		// The separator line is shown with the back icon; hideBack hides both.
		iv_backDrawable.setVisibility(View.VISIBLE);
		v_backDrawableLine.setVisibility(View.VISIBLE);
	}
	//标题居中
	public void textCenter() {
		// The cast assumes tv_text sits directly in a RelativeLayout.
		LayoutParams layoutParams = (LayoutParams) tv_text.getLayoutParams();
		// removeRule exists from API 17 on; on older devices the RIGHT_OF rule stays and is
		// combined with CENTER_IN_PARENT.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			layoutParams.removeRule(RelativeLayout.RIGHT_OF);
		}
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		tv_text.setLayoutParams(layoutParams);
	}
	//设置标题字串
	public void setText(String string) {
		// A single title hides the subtitle, the right icon and the title icon; setText(String,
		// String) shows the subtitle instead and leaves the title icon as it was.
		susTitle.setVisibility(View.GONE);
		tv_text.setVisibility(View.VISIBLE);
		tv_text.setText(string);
		iv_rightDrawable.setVisibility(View.GONE);
		titleIcon.setVisibility(View.GONE);
	}
	
	/**
	 * Same as setText(String) except that titleIcon is shown with the drawable set as its
	 * background.
	 */
	public void setTextWithTitleIcon(String string,Drawable drawable) {
		susTitle.setVisibility(View.GONE);
		iv_rightDrawable.setVisibility(View.GONE);//隐藏右侧图标
		tv_text.setVisibility(View.VISIBLE);
		tv_text.setText(string);
		titleIcon.setVisibility(View.VISIBLE);
		titleIcon.setBackgroundDrawable(drawable);
	}
	
	//设置主标题和副标题
	public void setText(String string, String stringText) {
		tv_text.setVisibility(View.VISIBLE);
		tv_text.setText(string);
		susTitle.setVisibility(View.VISIBLE);
		susTitle.setText(stringText);
		iv_rightDrawable.setVisibility(View.GONE);

	}
	
	/***  Right Drawable 右侧设置   ***/
	public void setRightDrawable(int drawableId) {
		// Each right-side setter picks one form: one icon, an icon pair or text, and all four hide
		// the popup icon; only setPopupDrawable or setMode with TITLE_MODE or RECENTS show it
		// again.
		iv_rightSubsDrawable.setVisibility(View.GONE);
		iv_rightDrawable.setVisibility(View.VISIBLE);
		tv_rightText.setVisibility(View.GONE);
		iv_rightDrawable.setImageResource(drawableId);
		hidePopupDrawable();
	}
	
	public void setRightDrawable(Drawable drawable) {
		iv_rightDrawable.setVisibility(View.VISIBLE);
		iv_rightSubsDrawable.setVisibility(View.GONE);
		tv_rightText.setVisibility(View.GONE);
		iv_rightDrawable.setImageDrawable(drawable);
		hidePopupDrawable();
	}
	/**
	 * DrawableId goes to right_drawable, which reports RIGHT_DRAWABLE when tapped, and
	 * SubsDrawableId to right_drawable_2, which reports RIGHT_SUBS_DRAWABLE.
	 */
	public void setRightDrawable(int DrawableId,int SubsDrawableId) {
		iv_rightSubsDrawable.setVisibility(View.VISIBLE);
		iv_rightSubsDrawable.setImageResource(SubsDrawableId);
		iv_rightDrawable.setVisibility(View.VISIBLE);
		iv_rightDrawable.setImageResource(DrawableId);
		tv_rightText.setVisibility(View.GONE);
		hidePopupDrawable();
	}
	
	public void setRightDrawable(String value) {
		iv_rightDrawable.setVisibility(View.GONE);
		tv_rightText.setVisibility(View.VISIBLE);
		tv_rightText.setText(value);
		hidePopupDrawable();
	}
	//设置标题栏的背景色
	public void setBarColor(int color) {
		// Colors the inner bar_color layout, not this view's own background.
		bar_color.setBackgroundColor(color);
		
	}
	
	public void setPopupDrawable(int drawableId) {
		iv_popupDrawable.setVisibility(View.VISIBLE);;
		iv_popupDrawable.setImageResource(drawableId);
	}
	
	public void setPopupDrawable(Drawable drawable) {
		iv_popupDrawable.setVisibility(View.VISIBLE);
		iv_popupDrawable.setImageDrawable(drawable);
	}
	
	/**
	 * Replaces the list's adapter and item listener; the window width stays as it was.
	 */
	public void setPopupAdapter(ListAdapter adapter, AdapterView.OnItemClickListener onItemClickListener) {
		lv_popup.setAdapter(adapter);
		lv_popup.setOnItemClickListener(onItemClickListener);
	}
	
	private int windowWidth = 0;
	
	public void setPopupAdapter(ListAdapter adapter, AdapterView.OnItemClickListener onItemClickListener, int windowWidth) {
		// Kept for the x offset in showPopupWindow as well as applied to the window.
		this.windowWidth = windowWidth;
		popupWindow.setWidth(windowWidth);
		this.setPopupAdapter(adapter, onItemClickListener);
	}
	/**
	 * 设置标题栏的模式，取值见 {@link Mode}
	 * */
	public void setMode(int mode) {
		// The mode is stored even for values with no case; those leave every visibility unchanged,
		// so setMode(7) only changes what setLoginStatus sees.
		this.mode = mode;
		switch (mode) {
		// TITLE_MODE and RECENTS both show the popup icon and hide the right icon, search field
		// and radio group; only TITLE_MODE also hides the login status.
		case Mode.TITLE_MODE:
			iv_popupDrawable.setVisibility(View.VISIBLE);
			iv_rightDrawable.setVisibility(View.GONE);
			et_search.setVisibility(View.GONE);
			rg_radio.setVisibility(View.GONE);
			tv_login_status.setVisibility(View.GONE);
			break;
		case Mode.SEARCH_MODE:
			et_search.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE, so the title keeps its layout space.
			tv_text.setVisibility(View.INVISIBLE);
			iv_rightDrawable.setVisibility(View.GONE);
			iv_popupDrawable.setVisibility(View.GONE);
			rg_radio.setVisibility(View.GONE);
			tv_login_status.setVisibility(View.GONE);
			break;
		case Mode.CONTACT_MODE:
			// CONTACT_MODE is the only mode that shows the right icon and the only one that hides
			// the loading spinner.
			rg_radio.setVisibility(View.VISIBLE);
			tv_text.setVisibility(View.GONE);
			iv_rightDrawable.setVisibility(View.VISIBLE);
			iv_popupDrawable.setVisibility(View.GONE);
			et_search.setVisibility(View.GONE);
			tv_login_status.setVisibility(View.GONE);
			login_loading.setVisibility(View.GONE);
			break;
		// tv_login_status is left as it was, which lets setLoginStatus show it in this mode.
		case Mode.RECENTS:
			iv_popupDrawable.setVisibility(View.VISIBLE);
			iv_rightDrawable.setVisibility(View.GONE);
			et_search.setVisibility(View.GONE);
			rg_radio.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	public void showPopupWindow() {
		// The x offset is the negative stored width plus 130: with the default width 0 it is 130,
		// with a width of 300 it is -170; y is always -15 from the popup icon.
		popupWindow.showAsDropDown(iv_popupDrawable, -windowWidth+130, -15);
	}
	
	public void dismissPopupWindow() {
		// Does nothing when the window is not showing.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
	
	public interface OnItemClickListener {
		void onItemClickListener(Item item);
	}
	
	public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
		// One listener serves all five views and dispatches on view id; the back separator line
		// gets none. The passed listener is called without a null check, so it must not be null.
		OnClickListener clickListener = new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				int viewId = view.getId();
				if (viewId == R.id.back_drawable) {
					onItemClickListener.onItemClickListener(Item.BACK_DRAWABLE);
				} else if (viewId == R.id.popup_drawable) {
					onItemClickListener.onItemClickListener(Item.POPUP_DRAWABLE);
				} else if (viewId == R.id.right_drawable 
						|| viewId == R.id.right_text) {
					onItemClickListener.onItemClickListener(Item.RIGHT_DRAWABLE);
				} else if (viewId == R.id.right_drawable_2) {
					onItemClickListener.onItemClickListener(Item.RIGHT_SUBS_DRAWABLE);
				}
			}
		};
		// Calling this method again replaces the listener on all five views.
		iv_backDrawable.setOnClickListener(clickListener);
		iv_popupDrawable.setOnClickListener(clickListener);
		iv_rightDrawable.setOnClickListener(clickListener);
		iv_rightSubsDrawable.setOnClickListener(clickListener);
		tv_rightText.setOnClickListener(clickListener);
		
	}
	
	//隐藏item的各种Icon
	public void hideBack() {
		iv_backDrawable.setVisibility(View.GONE);
		v_backDrawableLine.setVisibility(View.GONE);
	}
	
	public void hideText() {
		// INVISIBLE keeps the title's layout space, unlike GONE.
		tv_text.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Hides every right-side form: icon, text and second icon.
	 */
	public void hideRightDrawable() {
		iv_rightDrawable.setVisibility(View.GONE);
		tv_rightText.setVisibility(View.GONE);
		iv_rightSubsDrawable.setVisibility(View.GONE);
	}
	
	public void hidePopupDrawable() {
		iv_popupDrawable.setVisibility(View.GONE);
	}
	
	public TextView getText() {
		// Returns the title view itself; changes made through it bypass the setters' visibility
		// rules, as with the other view getters below.
		return tv_text;
	}
	
	public RadioGroup getRg_radio() {
		return rg_radio;
	}
	
	public RadioButton getRb_all() {
		return rb_all;
	}
	public RadioButton getRb_cootalk() {
		return rb_cootalk;
	}
	
	public void setLoginStatus(String status){

		// In any mode other than Mode.RECENTS the status is hidden and the text is ignored.
		if(mode ==Mode.RECENTS){
			tv_login_status.setVisibility(View.VISIBLE);
			// For example, status "2" gives the fragment_friend_cootalk string followed by "(2)".
			tv_login_status.setText(getContext().getResources().getString(R.string.fragment_friend_cootalk)+"("+status+")");
		}else{
			tv_login_status.setVisibility(View.GONE);
		}
	}
	
	public void setLoginStr(String status){
		// Unlike setLoginStatus, this shows the text in any mode and uses it as given.
		tv_login_status.setVisibility(View.VISIBLE);
		tv_login_status.setText(status);
	}
	
	public TextView getLoginStatus(){
		return tv_login_status;
	}
	
	public LinearLayout getLoginLoadingStatus(){
		// Returns the container of the login status views, not the ProgressBar.
		return ll_login_status;
	}
	
	public void setVisibileLoginProgrers(String status){
		// Shows the status text together with the loading spinner; hideLoginProgress removes only
		// the spinner, hideLoginStatus both.
		tv_login_status.setVisibility(View.VISIBLE);
		tv_login_status.setText(status);
		login_loading.setVisibility(View.VISIBLE);
	}
	
	public void hideLoginProgress(){
		login_loading.setVisibility(View.GONE);
	}
	
	public void showLoginProgress(){
		login_loading.setVisibility(View.VISIBLE);
	}
	
	/***隐藏登录状态文字和进度条**/
	public void hideLoginStatus(){
		// The ll_login_status container keeps its own visibility.
		tv_login_status.setVisibility(View.GONE);
		login_loading.setVisibility(View.GONE);
	}
}
