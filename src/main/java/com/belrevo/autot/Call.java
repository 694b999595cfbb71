/*
 * Shows a call book and starts a call, voice chat or video screen for the chosen entry, depending
 * on the "tp" extra ("ct", "vo" or "vc"). Entries come from the book table through DBHelper into
 * mDataArrays, which getBook rebuilds and the inner ListAdapter draws. New numbers arrive in two
 * ways: the contacts picker (onActivityResult) and the CallNum keypad (through
 * MySingleton.callnum, read in onResume). Each new number is saved first and then opens InCall at
 * once. Handler message 3 adds nothing; it only rebuilds the list with one row marked.
 */
package com.belrevo.autot;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Call extends Activity {
	
	/**
	 * Backs the list. It holds the stored rows newest first, then ten blank padding rows with
	 * empty name and phone. getBook rebuilds it, and the click handler indexes it by position.
	 */
	private List<Bkobj> mDataArrays=new ArrayList<Bkobj>();
	
	private ListView reList;
	private Button tetr;
	private Button txcon;
	private Button txcall;
	private TextView hgtxt;
	
	private Handler handler;
	private ListAdapter mAdapter;
	
	/**
	 * Number and name of the entry about to be called. They are set just before InCall starts and
	 * passed as its "phone" and "name" extras.
	 */
	private String youself;
	private String youselfname;
	private FileHelper fileHelper;
	
	/**
	 * Screen mode from the "tp" extra. It is compared to "ct", "vo" and "vc" with no null check,
	 * so the caller must always supply it.
	 */
	private String type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call);
		fileHelper=new FileHelper(this);
		// Clears any number left by an earlier keypad visit, so the first onResume does not dial
		// it.
		MySingleton.getInstance().callnum="";
		
		type=getIntent().getStringExtra("tp");
		
		initView();
		
		// Only message 3 acts. Its obj must be a JSONObject, and the phone under "myself" gets the
		// marker in the rebuilt list. A missing key is caught and logged, and the list stays as it
		// was. Codes 1 and 2 are accepted and ignored.
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				case 1:
					break;

				case 2:
					break;
					
				case 3:  
					try {
						getBook(((JSONObject) msg.obj).getString("myself"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				default:
					super.handleMessage(msg);
				}
			}
			
		};
		// Publishes this handler through the shared Agoago instance. onResume repeats this so the
		// field points here again whenever this screen returns to the front.
		Agoago.getInstance().agohandler=handler;
		
		//请求摄像头或录音权限
		if(type.equals("vc")){//video
			// Runtime permission is requested only from API 23 on, where checkSelfPermission
			// exists. "ct" asks for nothing, and both branches use request code 5.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { 
		           if (this.checkSelfPermission(Manifest.permission.CAMERA)
		                        != PackageManager.PERMISSION_GRANTED) { 
		               requestPermissions(new String[]{Manifest.permission.CAMERA}, 5); 
		           } 
		    }
		}else if(type.equals("vo")){//chat
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { 
		           if (this.checkSelfPermission(Manifest.permission.RECORD_AUDIO)
		                        != PackageManager.PERMISSION_GRANTED) { 
		               requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 5); 
		           } 
		    }
		}
	}
	
	//activity的初始化 
	private void initView() {
		hgtxt=findViewById(R.id.hgtxt);
		
		tetr=findViewById(R.id.tetr);
		tetr.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// On return, onResume redraws this button's label from the stored "hlgstr" value.
				Intent intent = new Intent(Call.this, LgView.class);
				intent.putExtra("type", "h");
				intent.putExtra("subype", "2");
				startActivity(intent);
			}
			
		});

		txcon=findViewById(R.id.txcon);
		txcon.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Request code 48 must match the check in onActivityResult, which reads the picked
				// phone entry.
				Intent intent = new Intent();
		        intent.setAction(Intent.ACTION_PICK);
		        intent.addCategory(Intent.CATEGORY_DEFAULT);
		        intent.setType(Phone.CONTENT_TYPE);
		        startActivityForResult(intent, 48);//选择联系人
			}
			
		});
		
		txcall=findViewById(R.id.txcall);
		txcall.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The keypad screen hands its digits back through MySingleton.callnum, which
				// onResume reads when this screen resumes.
				Intent intent = new Intent(Call.this, CallNum.class);
		    	startActivity(intent);
			}});
		
		reList=findViewById(R.id.blist);
		mAdapter=new ListAdapter(this); //适配器
		reList.setAdapter(mAdapter);
		reList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Padding rows have an empty phone, so tapping them does nothing.
				if(mDataArrays.get(position).getPhone().equals("")) return;
				
				// Clears the stored marker for this number before leaving, so the row shows
				// unmarked when the list is next rebuilt.
				DBHelper.getInstance(Call.this).updatebook(mDataArrays.get(position).getPhone(), "0");
				
				Intent intent = null;
				// Only "ct" passes the mode itself as "type"; chat and video pass "1". Each branch
				// takes a new channel ID from getHTime.
				if(type.equals("ct")){//ct
					intent = new Intent(Call.this, InCall.class);
					intent.putExtra("name", mDataArrays.get(position).getName());
					intent.putExtra("phone", mDataArrays.get(position).getPhone());
					intent.putExtra("type", type);
					intent.putExtra("channelID", MySingleton.getInstance().getHTime());
				}else if(type.equals("vo")){//chat
					intent = new Intent(Call.this, InChat.class);
					intent.putExtra("name", mDataArrays.get(position).getName());
					intent.putExtra("type", "1");
					intent.putExtra("phone", mDataArrays.get(position).getPhone());
					intent.putExtra("channelID", MySingleton.getInstance().getHTime());
				}else if(type.equals("vc")){//vc
					intent = new Intent(Call.this, InVideo.class);
					intent.putExtra("name", mDataArrays.get(position).getName());
					intent.putExtra("type", "1");
					intent.putExtra("phone", mDataArrays.get(position).getPhone());
					intent.putExtra("channelID", MySingleton.getInstance().getHTime());
				}
				
				startActivity(intent);
			}});
	}
	
	@Override
	public void onResume(){
		super.onResume();
		Agoago.getInstance().agohandler=handler;
		
		// "hlgstr" reads "0" when no language is stored, which gives the default label; otherwise
		// the label is the stored text plus the arrow. The span covers only the last character,
		// the arrow, and sets it to 18 px.
		String sstr=fileHelper.read("hlgstr").equals("0")?"Language(Self) \u25bc":fileHelper.read("hlgstr")+" \u25bc";
		SpannableString ss=new SpannableString(sstr);
		ss.setSpan(new AbsoluteSizeSpan(18), sstr.length()-1, sstr.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		tetr.setText(ss);
		
		getBook("");
		
		// A non-empty callnum means CallNum closed with its call button. The number is saved with
		// an empty name and cleared before InCall starts, so coming back here does not place the
		// call again.
		if(MySingleton.getInstance().callnum.length()>0){
			youself=MySingleton.getInstance().callnum;
			youselfname="";
			
			insertBook("", MySingleton.getInstance().callnum);
			MySingleton.getInstance().callnum="";
			
			Intent intent = new Intent(this, InCall.class);
			if(youselfname.equals("")) youselfname="";
			intent.putExtra("name", youselfname);
			intent.putExtra("phone", youself);
			startActivity(intent);
		}
	}
	
	
	
	@Override
	public void onStop(){
		super.onStop();
	}
	
	/**
	 * Rebuilds the list from the book table, newest first. A row whose phone equals latestPhone
	 * shows the marker whatever its stored flag is. Pass "" to use the stored flags only.
	 */
	private void getBook(String latestPhone){
		Bkobj bobj;
		mDataArrays.clear();
		
		// With no projection, querybook returns every column in table order (id, name, phone,
		// ismag), newest id first. That order makes indices 1, 2 and 3 below the name, phone and
		// ismag.
		Cursor cursor = DBHelper.getInstance(this).querybook(); 
        while (cursor.getCount()>0&&cursor.moveToNext()) { 
        	bobj=new Bkobj();
            bobj.setName(cursor.getString(1).toString());
            bobj.setPhone(cursor.getString(2).toString());
            
            // For example, with latestPhone "5551234" and that row stored as "0", the row still
            // shows the marker. Only the display changes; the table is not updated here.
            if(latestPhone.equals(cursor.getString(2).toString())){
            	 bobj.setIsmag("1");
            }else{
            	 bobj.setIsmag(cursor.getString(3).toString());
            }
        	    
            mDataArrays.add(bobj); 
        } 
        cursor.close();
        
        // Ten blank rows are always appended, so the list is never short. Their empty phone is
        // what the click handler skips.
        for(int i=0;i<10;i++){
        	bobj=new Bkobj();
            bobj.setName("");
            bobj.setPhone("");
            bobj.setIsmag("0");
        	    
            mDataArrays.add(bobj); 
        }
        
        mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * New rows start unmarked. The phone column is UNIQUE, so SQLite rejects saving a number that
	 * is already in the book, and the existing row keeps its name and place. getBook then redraws
	 * the list.
	 */
	private void insertBook(String name,String phone){
		ContentValues values=new ContentValues();
		values.put("name", name);
		values.put("phone", phone);
		values.put("ismag", "0");
		DBHelper.getInstance(this).insertbook(values);
		
		getBook("");
        mAdapter.notifyDataSetChanged();
	}
	
	 @Override
	 public void onActivityResult(int requestCode, int resultCode, Intent data) {
		  super.onActivityResult(requestCode, resultCode, data);
	       // Only the picker started with code 48 is handled, and a result with no data is
	       // ignored.
	       if (requestCode == 48 && data != null) {
	            Uri uri = data.getData();
	            String phoneNumber=null;
	            String contactName=null;
	            ContentResolver cr = getContentResolver();
	            Cursor cursor=null;
	            if (uri != null) {   
	                cursor = cr.query(uri, new String[] {   
	                       Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, null);   
	            }
	            // If the cursor holds several rows, the last row's name and number are the ones
	            // kept.
	            while (cursor.moveToNext()) {   
	                // 取得联系人姓名   
	                int nameFieldColumnIndex = cursor.getColumnIndex(Phone.DISPLAY_NAME);   
	                contactName = cursor.getString(nameFieldColumnIndex);   
	  
	                // 取得电话号码   
	                int phoneFieldColumnIndex = cursor.getColumnIndex(Phone.NUMBER);   
	                phoneNumber = cursor.getString(phoneFieldColumnIndex);   
	            }
	            cursor.close();
	            
	            // Hyphens become spaces and then all spaces are removed: "555-123 4567" becomes
	            // "555 123 4567" and then "5551234567".
	            if(phoneNumber!=null)
	            	phoneNumber=phoneNumber.replaceAll("-", " ").replaceAll(" ", "");
	            
	            youself=phoneNumber;
				youselfname=contactName;
				
				// Saves the contact, or keeps the existing row for a known number, and refreshes
				// the list before InCall starts.
				insertBook(contactName,phoneNumber);
	            
	            Intent intent = new Intent(this, InCall.class);
				if(youselfname.equals("")) youselfname="";
				intent.putExtra("name", youselfname);
				intent.putExtra("phone", youself);
				startActivity(intent);
	        }
	  }
	
	/**
	 * Caches a row's two text views and marker image in the row view's tag, so reused rows skip
	 * findViewById.
	 */
	public final class ViewHolder{
        public TextView content;
        public TextView ycontent;
        public ImageView hdimg;
 }
	
	private class ListAdapter extends BaseAdapter {   
	    private LayoutInflater mInflater; 
	    
	    public ListAdapter(Context context) {   
	        this.mInflater = LayoutInflater.from(context);   
	    }   
	  
	    /**
	     * The count includes the ten padding rows.
	     */
	    public int getCount() {
	        return mDataArrays.size(); 
	    }   
	  
	    public Object getItem(int position) {   
	        return null;   
	    }   
	  
	    public long getItemId(int position) {   
	        return 0;   
	    }   
	  
	    public View getView(int position, View convertView, ViewGroup parent) {   
	        ViewHolder holder = null;   
	        if (convertView == null) {   
	            convertView = mInflater.inflate(R.layout.pencell, null);  
	            holder = new ViewHolder();
	            holder.content = convertView.findViewById(R.id.txtCon);
	            holder.ycontent = convertView.findViewById(R.id.txtdCon);
	            holder.hdimg=convertView.findViewById(R.id.hdimg);
	            convertView.setTag(holder);
	        }else {   
	            holder = (ViewHolder)convertView.getTag();   
	        }   
	        holder.content.setText(mDataArrays.get(position).getName());
	        holder.ycontent.setText(mDataArrays.get(position).getPhone());
	        
	        // Only "1" shows the marker. INVISIBLE rather than GONE keeps the image's space, so
	        // every row keeps the same layout.
	        if(mDataArrays.get(position).getIsmag().equals("1")){
	        	holder.hdimg.setVisibility(View.VISIBLE);
	        }else{
	        	holder.hdimg.setVisibility(View.INVISIBLE);
	        }
	        
	        return convertView;   
	    }   
	}
	
}
