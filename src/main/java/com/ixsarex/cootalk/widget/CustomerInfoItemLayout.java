/*
 * Builds one editable row of a contact form. For the types "connection", "im" and "email" the row
 * is a label plus one input field; for any other type it is a company name and job pair. Three
 * static lists record which labels the rows of each kind have taken, and every instance shares
 * them, so clearData must run before a fresh form is built. A row given a datatype claims the
 * label at that index, and a row without one takes the first free label. The delete icon releases
 * a labelled row's shown label and removes the row from its parent.
 */
package com.ixsarex.cootalk.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TableRow;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.utils.ContextUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomerInfoItemLayout extends LinearLayout {

	private Context context;
	private TextView tv_communicate_type;
	private EditText et,etCompanyName,etCompanyJob;
	public static final String CONNECTION = "connection";
	public static final String IM = "im";

	public static final String EMAIL = "email";

	public static final String COMPANY = "company";

	/**
	 * Constructors index this array with datatype, so datatype must be 0 to 8; the last two
	 * entries are equal.
	 */
	public static final String[] PHONETYPE = { "电话", "主要", "公司", "iphone",
			"工作", "住宅传真", "工作传真", "其他","其他" };
	public static final String[] IMType = { "QQ", "微博", "微信" };
	public static final String[] EMAILType = { "工作", "家用" };

	private String type;
	public static final int MO = 0;
	public static final int TEL =1;
	public static final int WU =2;
	public static final int IPHONE =3;
	public static final int WORK =4;
	public static final int HOME_FEX =5;
	public static final int WORK_FEX =6;
	public static final int OTHER =7;

	public static final int QQ = 0;
	public static final int BO = 1;
	public static final int WX = 2;

	public static final int H_EMAIL = 0;
	public static final int W_EMAIL = 1;
	private ViewGroup parent;
	public static int phoneNum=0;
	private Integer datatype;
	private String mPhoneType;
	private PopupWindow pop;
	public static int IMNum=0;
	private String mIMType;
	/**
	 * Labels currently taken by live rows, one list per kind; static, so shared by all instances.
	 */
	private static List<String> phoneTypeList = new ArrayList<String>();
	private static List<String> IMTypeList = new ArrayList<String>();
	private static List<String> emailTypeList = new ArrayList<String>();
	private ImageView iv;

	/**
	 * Number of phone labels taken across all rows.
	 */
	public static int getPhoneTypeListSize(){
		return phoneTypeList.size();
	}

	public static int getIMTypeListSize(){
		return IMTypeList.size();
	}

	/**
	 * Also sets the input mode: the second and third IMType labels give text input and the first
	 * gives phone input; other labels keep the current mode.
	 */
	public void setBtTitle(String arg) {
		if ("微博".equals(arg)||"微信".equals(arg)) {
			et.setInputType(InputType.TYPE_CLASS_TEXT);
		}else if ("QQ".equals(arg)) {
			et.setInputType(InputType.TYPE_CLASS_PHONE);
		}
		tv_communicate_type.setText(arg);
	}

	public void setBttext(String arg){
		tv_communicate_type.setText(arg);
	}

	public String getBtTitle() {
		return tv_communicate_type.getText().toString();
	}

	public void setHint(String str) {
		et.setHint(str);
	}

	public void setText(String str) {
		et.setText(str);
	}

	/**
	 * Puts the cursor at str.length(), so str must be no longer than the current text, normally
	 * the text just set.
	 */
	public void setSelection(String str){
		et.setSelection(str.length());
	}

	public void setCompanyName(String str){
		etCompanyName.setText(str);
	}

	public void setCompanyJob(String str){
		etCompanyJob.setText(str);
	}

	/**
	 * Single-field rows return a one-element list, which may hold "". Company rows return null
	 * when both fields are empty, and otherwise name then job.
	 */
	public List<String> getEtText() {
		List<String> list = new ArrayList<String>();
		if(CONNECTION.equals(type)||IM.equals(type)||EMAIL.equals(type)){
			list.add(et.getText().toString());
		}else {
			String companyName = etCompanyName.getText().toString();
			String companyJob = etCompanyJob.getText().toString();
			if(TextUtils.isEmpty(companyName)&&TextUtils.isEmpty(companyJob)){
				return null;
			}
			list.add(companyName);
			list.add(companyJob);
		}
		return list;
	}

	/**
	 * Registers the datatype label in its kind's list before building the view, so initView does
	 * not add it again; for the three label kinds datatype must be non-null, since it is unboxed
	 * as an index.
	 */
	public CustomerInfoItemLayout(Context context,String type,ViewGroup parent,Integer datatype) {
		super(context);
		this.context = context;
		this.type = type;
		this.parent = parent;
		this.datatype = datatype;
		if(CONNECTION.equals(type)){
			phoneTypeList.add(PHONETYPE[datatype].toString());
		}else if(IM.equals(type)){
			IMTypeList.add(IMType[datatype].toString());
		}else if(EMAIL.equals(type)){
			emailTypeList.add(EMAILType[datatype].toString());
		}
		initView(context);
		setListener();
	}

	/**
	 * For rows without a preset label; initView then picks the first free one.
	 */
	public CustomerInfoItemLayout(Context context,String type,ViewGroup parent) {
		super(context);
		this.context = context;
		this.type = type;
		this.parent = parent;
		initView(context);
		setListener();
	}

	private void setListener(){
		iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removes one occurrence of the label shown now, which frees it for the next new
				// row.
				if(CONNECTION.equals(type)){
					if (phoneTypeList.contains(tv_communicate_type.getText().toString())) {
						phoneTypeList.remove(tv_communicate_type.getText().toString());
					}
				}else if(IM.equals(type)){
					if (IMTypeList.contains(tv_communicate_type.getText().toString())) {
						IMTypeList.remove(tv_communicate_type.getText().toString());
					}
				}else if(EMAIL.equals(type)){
					if (emailTypeList.contains(tv_communicate_type.getText().toString())) {
						emailTypeList.remove(tv_communicate_type.getText().toString());
					}
				}
				parent.removeView(CustomerInfoItemLayout.this);
			}
		});
	}

	protected void showDropDown(View view,String[] arr) {
		// The popup is built on the first call only, so later calls show the first arr whatever is
		// passed.
		if (pop == null) {
			ListView mListView = new ListView(context);
			mListView.setCacheColorHint(Color.TRANSPARENT);
			mListView.setBackgroundColor(0xa0181818);
			mListView.setVerticalScrollBarEnabled(false);
			mListView.setDivider(null);
			ArrayAdapter<String> adapter = null;

			adapter = new ArrayAdapter<String>(context, R.layout.poptextview, R.id.tv_poptextview,
						arr);
			mListView.setAdapter(adapter);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
						tv_communicate_type.setText((String) mListView.getItemAtPosition(position));
						pop.dismiss();
				}
			});
			// Same width as the anchor view, with its height wrapped to the list.
			pop = new PopupWindow(mListView, view.getWidth(), LayoutParams.WRAP_CONTENT, true);
			pop.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		}
		// Each call toggles: it shows the popup below the anchor, 5 px up, or dismisses it if
		// open.
		if (!pop.isShowing()) {
			pop.showAsDropDown(view, 0, -5);
		} else {
			pop.dismiss();
		}
	}

	private void initView(Context context) {
			TableRow.LayoutParams mLayoutParams = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		View inflate;
		if(CONNECTION.equals(type)||IM.equals(type)||EMAIL.equals(type)){
			inflate = View.inflate(context, R.layout.per_info_item, null);
			tv_communicate_type = (TextView) inflate.findViewById(R.id.tv_change_title);
			et = (EditText)inflate.findViewById(R.id.et_info_input);
			// Phone keypad by default; setBtTitle or the email branch switch to text where needed.
			et.setInputType(InputType.TYPE_CLASS_PHONE);
			iv = (ImageView) inflate.findViewById(R.id.iv_delete_info_item);
		
			if(CONNECTION.equals(type)) {
				if (this.datatype==null) {
					// A new phone row takes the first phone label not yet used, and falls back to
					// "other" once all are taken.
					if (phoneTypeList.size()<PHONETYPE.length-1) {
						// Example: with the first three labels taken, the loop skips indices 0 to
						// 2 and claims index 3.
						for(int i=0;i<PHONETYPE.length;i++){
							if (!phoneTypeList.contains(PHONETYPE[i])) {
								phoneTypeList.add(PHONETYPE[i]);
								setBtTitle(PHONETYPE[i]);
								break;
							}
						}
					}else {
							setBtTitle(context.getResources().getString(R.string.activity_modify_contact_info_other));
					}
				}else {
					setBtTitle(PHONETYPE[this.datatype]);
				}
				et.setHint(ContextUtils.getInstance().getResourcesString(R.string.add_contact_input_phone));
				et.requestFocus();
			}else if(IM.equals(type)){
				if (this.datatype==null){
					// Three is IMType's length: once every IM label is taken, the row gets the
					// other label and plain text input.
					if (IMTypeList.size()<3) {
						for(int i=0;i<IMType.length;i++){
							if (!IMTypeList.contains(IMType[i])) {
								IMTypeList.add(IMType[i]);
								setBtTitle(IMType[i]);
								break;
							}
						}
					}else {
						setBtTitle(context.getResources().getString(R.string.activity_modify_contact_info_other));
						et.setInputType(InputType.TYPE_CLASS_TEXT);
					}
				}else {
					setBtTitle(IMType[this.datatype]);
				}
				et.setHint("账号");
			}else {
				if (this.datatype==null) {
					et.setInputType(InputType.TYPE_CLASS_TEXT);
					// Two is EMAILType's length; new email rows use text input.
					if (emailTypeList.size()<2) {
						for(int i=0;i<EMAILType.length;i++){
							String str =EMAILType[i];
							if (!emailTypeList.contains(str)) {
								emailTypeList.add(str);
								setBtTitle(str);
								break;
							}
						}
					}else {
							setBtTitle(context.getResources().getString(R.string.activity_modify_contact_info_other));
					}
				}else {
					setBtTitle(EMAILType[this.datatype]);
				}
				et.setHint("邮箱地址");
			}
		}else{
			inflate = View.inflate(context, R.layout.company_info_item, null);
			etCompanyName = (EditText)inflate.findViewById(R.id.et_company_input);
			etCompanyJob = (EditText)inflate.findViewById(R.id.et_company_position_input);
			iv = (ImageView) inflate.findViewById(R.id.iv_delete_info_item);
		}
		// The inflated layout has no parent, so this row supplies full width and wrapped height.
		this.addView(inflate,mLayoutParams);
	}

	/**
	 * Lets the user pick a label from arr and resets the hint for phone and IM rows.
	 */
	private void showDialog(final String arg, final String[] arr) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(arg).setItems(arr,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						String str = arr[item];
						setBtTitle(str);
						if(CONNECTION.equals(type)){
							et.setHint("号码");
						}else if(IM.equals(type)){
							et.setHint("账号");
						}
					}
				}).show();
	}

	/**
	 * Empties all three label lists; without it, labels taken by a previous form stay marked as
	 * used.
	 */
	public static void clearData() {
		phoneTypeList.clear();
		IMTypeList.clear();
		emailTypeList.clear();
	}


}
