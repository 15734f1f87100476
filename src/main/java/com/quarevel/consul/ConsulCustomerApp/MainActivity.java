/*
 * Collects a customer's service complaint on a single form and posts it as one JSON object to a
 * server. Spinner selections drive dependent lists: the chosen product fills the model list and
 * the chosen state fills the location list. Up to three camera thumbnails are held per slot and
 * sent as Base64 JPEG text. A submit tap first saves the customer and contact fields to private
 * preferences, then validates them in a fixed order, and only a fully valid form reaches senddata.
 * When a connection is reported, senddata starts two AsyncTasks, one that sends and parses the
 * reply into the shared Details object and one that shows a progress dialog and then opens
 * Submitted_Activity.
 */
package com.quarevel.consul.ConsulCustomerApp;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quarevel.consul.ConsulCustomerApp.utils.AccountUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the item listener for the state and product spinners and as the click
 * listener for the three camera image views; the remaining public methods taking a View match the
 * signature used by layout onClick attributes.
 */
public class MainActivity extends Activity implements AdapterView.OnItemSelectedListener,View.OnClickListener{
    private static final int CAMERA_REQUEST = 1888;
    /**
     * Holds one submission; senddata builds a new one on each send, the send task writes the
     * server reply into it, and UpdateTask reads that reply to decide between the error dialog and
     * the confirmation screen.
     */
    Details details;
    SharedPreferences myprefernces;
    SharedPreferences.Editor editor;
    private ImageView mimageView1;
    private ImageView mimageView2;
    private ImageView mimageView3;
    private EditText cust_name;
    private EditText cust_add;
    private EditText pincode;
    private EditText email;
    private Spinner statesspinner;
    private EditText contact_person_name;
    private EditText contact_num;
    private EditText alt_number;
    private Spinner locationsspinner;
    private Spinner productspinner;
    private Spinner modelspinner;
    private EditText capacity;
    private Spinner capacityunits;
    private EditText product_no;
    private EditText battery_quantity;
    private Spinner category_spin;
    private EditText nature_of_problem;
    private EditText connected_equipment;
    private Button button;
    private ProgressDialog pDialog;
    private HttpURLConnection service;
    ConnectionDetector connect;
    private Handler h;
   /**
    * Created anew in each onResume and unregistered in onPause, so this field always refers to the
    * receiver that is currently registered.
    */
   Checkbroadcast checkconn;
   private int success = 0;
    private Bitmap photo1;
    private Bitmap photo2;
    private Bitmap photo3;
    private Bitmap image1;
    private Bitmap image2;
    private Bitmap image3;
    /**
     * Camera thumbnails for slots 1 to 3, set in onActivityResult and cleared to null by clear; a
     * null value here means the slot has no photo to encode.
     */
    private Bitmap bmp1;
    private Bitmap bmp2;
    private Bitmap bmp3;
    private JSONObject json;
    private String urlconn ="http://webapp.complaints.example/index.php/customerapp/customerappcontrl/complaintRegistration";
    private JSONObject jObject;
    private String MYPREFERNCES="myprefs";
    /**
     * Base64 text sent for each photo slot; it starts empty, is filled in by senddata when a photo
     * is present, and is reset to empty by clear.
     */
    String encodedImage1="";
    String encodedImage2="";
    String encodedImage3="";
    /**
     * Set by senddata from ConnectionDetector; decides between starting the send tasks and showing
     * the connectivity alert.
     */
    private Boolean Connected = false;
    /**
     * Binds every form view, wires the listeners, and restores the customer and contact fields
     * saved by the last submit tap so that a returning user need not retype them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        cust_name = findViewById(R.id.cname);
        cust_add = findViewById(R.id.caddress);
        pincode = findViewById(R.id.pincode);
        email=findViewById(R.id.email);
        contact_person_name=findViewById(R.id.contact_person);
        contact_num=findViewById(R.id.contact_person_num);
        alt_number=findViewById(R.id.alternate_num);
        capacity=findViewById(R.id.capacity);
        capacityunits=findViewById(R.id.capacity_spinner);
        product_no=findViewById(R.id.product_serial_num);
        battery_quantity=findViewById(R.id.batery_quantity);
        connected_equipment=findViewById(R.id.connected_equipment);
        category_spin=findViewById(R.id.category_spinner) ;
        mimageView1=findViewById(R.id.camera1_id);
        mimageView2=findViewById(R.id.camera2_id);
        mimageView3=findViewById(R.id.camera3_id);
        statesspinner=findViewById(R.id.states_spinner);
        locationsspinner=findViewById(R.id.consul_location_spinner);
        productspinner=findViewById(R.id.name_of_product_spinner);
        modelspinner=findViewById(R.id.model_spinner) ;
        nature_of_problem=findViewById(R.id.nature_of_problem);
        button=findViewById(R.id.submit_button);
        // Only these two spinners are listened to, because they are the only ones whose choice
        // replaces the entries of another spinner.
        statesspinner.setOnItemSelectedListener(this);
        productspinner.setOnItemSelectedListener(this);
        // Missing keys fall back to empty text and to state index 0, the placeholder entry.
        SharedPreferences sp= getSharedPreferences(MYPREFERNCES,MODE_PRIVATE);
        String savedCustName=sp.getString("custname","");
        String savedCustAdd=sp.getString("custadd","");
        String savedPin=sp.getString("pinn","");
        String savedMail=sp.getString("mail","");
        String savedContactName=sp.getString("cname","");
        String savedContactNum=sp.getString("cnum","");
        String savedAltNum=sp.getString("altnum","");
        int savedState=sp.getInt("state",0);
        cust_name.setText(savedCustName);
        cust_add.setText(savedCustAdd);
        pincode.setText(savedPin);
        email.setText(savedMail);
        // Restoring the saved state position lets the state spinner report that selection through
        // onItemSelected, which loads the matching location list; for example a saved 14 loads
        // kerala_array.
        statesspinner.setSelection(savedState);
        contact_person_name.setText(savedContactName);
        contact_num.setText(savedContactNum);
        alt_number.setText(savedAltNum);
        mimageView1.setOnClickListener(this);
        mimageView2.setOnClickListener(this);
        mimageView3.setOnClickListener(this);
        // Only the first camera view is disabled while permission is missing; the other two views
        // stay clickable.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED){
            mimageView1.setEnabled(false);
            // Request code 0 is the code that onRequestPermissionsResult checks, and the result
            // array follows the order of this array: camera first, then storage.
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
    }
    /**
     * Re-enables the first camera view only when both requested permissions come back granted; a
     * denial of either one leaves it disabled.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        // Check for permissions
        if(requestCode == 0) {
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                mimageView1.setEnabled(true);
            }
        }
    }
    /**
     * Position 0 in both the product spinner and the state spinner is a placeholder, so selecting
     * it leaves the dependent spinner unchanged.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
         switch(parent.getId()){
            case R.id.name_of_product_spinner:
                // Positions 1, 2, 5 and 6 enable the battery quantity field, while 3, 4, 7 and 8
                // disable it and fill in NA; each product change overwrites any quantity the user
                // already typed.
                if(position==1){
                    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                            R.array.singlephase_array, android.R.layout.simple_spinner_dropdown_item);
                    modelspinner.setAdapter(adapter);
                    battery_quantity.setEnabled(true);
                    // The single space makes the field non-empty, and senddata sends that space as
                    // the battery quantity unless the user replaces it.
                    battery_quantity.setText(" ");
                }
                else if(position==2){
                    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                            R.array.threephase_array, android.R.layout.simple_spinner_dropdown_item);
                    modelspinner.setAdapter(adapter);
                    battery_quantity.setEnabled(true);
                    battery_quantity.setText(" ");
                }
                else if(position==3){
                    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                            R.array.stebilizer_array, android.R.layout.simple_spinner_dropdown_item);
                    modelspinner.setAdapter(adapter);
                    // Disabled and preset to NA so that products without batteries still send a
                    // value for the battery quantity.
                    battery_quantity.setEnabled(false);
                    battery_quantity.setText("NA");
                }
                else if(position==4){
                    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                            R.array.isolation_transformer_array, android.R.layout.simple_spinner_dropdown_item);
                    modelspinner.setAdapter(adapter);
                    battery_quantity.setEnabled(false);
                    battery_quantity.setText("NA");
                }
                else if(position==5){
                    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                            R.array.solar_array, android.R.layout.simple_spinner_dropdown_item);
                    modelspinner.setAdapter(adapter);
                    battery_quantity.setEnabled(true);
                    battery_quantity.setText(" ");
                }
                else if(position==6){
                    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                            R.array.inverter_array, android.R.layout.simple_spinner_dropdown_item);
                    modelspinner.setAdapter(adapter);
                    battery_quantity.setEnabled(true);
                    battery_quantity.setText(" ");
                }
                else if(position==7){
                    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                            R.array.active_hormonicfilter_array, android.R.layout.simple_spinner_dropdown_item);
                    modelspinner.setAdapter(adapter);
                    battery_quantity.setEnabled(false);
                    battery_quantity.setText("NA");
                }
                else if(position==8){
                    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                            R.array.Static_Transfer_switch_array, android.R.layout.simple_spinner_dropdown_item);
                    modelspinner.setAdapter(adapter);
                    battery_quantity.setEnabled(false);
                    battery_quantity.setText("NA");
                }
                break;
         case R.id.states_spinner:
               // Each state position from 1 to 30 loads its own location array into the location
               // spinner, which resets the location choice; the validation in senddatatoserver
               // then requires a non-zero location again.
               if(position==1){
                    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                            R.array.andhrapradesh_array, android.R.layout.simple_spinner_dropdown_item);
                    locationsspinner.setAdapter(adapter);
                }
                   else if(position==2){
                   ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                           R.array.assam_array, android.R.layout.simple_spinner_dropdown_item);
                   locationsspinner.setAdapter(adapter);
               }
                   else if(position==3){
                       ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                               R.array.bihar_array, android.R.layout.simple_spinner_dropdown_item);
                       locationsspinner.setAdapter(adapter);
                   }
                   else if(position==4){
                       ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                               R.array.chandigarh_array, android.R.layout.simple_spinner_dropdown_item);
                       locationsspinner.setAdapter(adapter);
                   }
                   else if(position==5){
                       ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                               R.array.chatisgarh_array, android.R.layout.simple_spinner_dropdown_item);
                       locationsspinner.setAdapter(adapter);
                   }
                   else if(position==6){
                       ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                               R.array.delhi_array, android.R.layout.simple_spinner_dropdown_item);
                       locationsspinner.setAdapter(adapter);
                   }
                   else if(position==7){
                       ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                               R.array.goa_array, android.R.layout.simple_spinner_dropdown_item);
                       locationsspinner.setAdapter(adapter);
                   }
                   else if(position==8){
                       ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                               R.array.gujrat_array, android.R.layout.simple_spinner_dropdown_item);
                       locationsspinner.setAdapter(adapter);
                   }
                   else if(position==9){
                       ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                               R.array.haryana_array, android.R.layout.simple_spinner_dropdown_item);
                       locationsspinner.setAdapter(adapter);
                   }
                   else if(position==10){
                       ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                               R.array.himachalpradesh_array, android.R.layout.simple_spinner_dropdown_item);
                       locationsspinner.setAdapter(adapter);
                   }
                   else if(position==11){
                       ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                               R.array.jammuandkashmir_array, android.R.layout.simple_spinner_dropdown_item);
                       locationsspinner.setAdapter(adapter);
                   }
                   else if(position==12){
                       ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                               R.array.jharkhand_array, android.R.layout.simple_spinner_dropdown_item);
                       locationsspinner.setAdapter(adapter);
                   }
                   else if(position==13){
                       ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                               R.array.karnataka_array, android.R.layout.simple_spinner_dropdown_item);
                       locationsspinner.setAdapter(adapter);
                   }
                   else if(position==14){
                       ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                               R.array.kerala_array, android.R.layout.simple_spinner_dropdown_item);
                       locationsspinner.setAdapter(adapter);
                   }
                   else if(position==15){
                       ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                               R.array.madhyapradesh_array, android.R.layout.simple_spinner_dropdown_item);
                       locationsspinner.setAdapter(adapter);
                   }
                   else if(position==16){
                       ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                               R.array.maharastra_rom_array, android.R.layout.simple_spinner_dropdown_item);
                       locationsspinner.setAdapter(adapter);
                   }
                   else if(position==17){
                       ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                               R.array.manipur_array, android.R.layout.simple_spinner_dropdown_item);
                       locationsspinner.setAdapter(adapter);
                   }
                   else if(position==18){
                       ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                               R.array.meghalaya_array, android.R.layout.simple_spinner_dropdown_item);
                       locationsspinner.setAdapter(adapter);
                   }
                   else if(position==19){
                       ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                               R.array.mizoram_array, android.R.layout.simple_spinner_dropdown_item);
                       locationsspinner.setAdapter(adapter);
                   }
                   else if(position==20){
                       ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                               R.array.nagaland_array, android.R.layout.simple_spinner_dropdown_item);
                       locationsspinner.setAdapter(adapter);
                   }
                   else if(position==21){
                       ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                               R.array.newdelhi_array, android.R.layout.simple_spinner_dropdown_item);
                       locationsspinner.setAdapter(adapter);
                   }
                   else if(position==22){
                       ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                               R.array.orissa_array, android.R.layout.simple_spinner_dropdown_item);
                       locationsspinner.setAdapter(adapter);
                   }
                   else if(position==23){
                       ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                               R.array.punjab_array, android.R.layout.simple_spinner_dropdown_item);
                       locationsspinner.setAdapter(adapter);
                   }
                   else if(position==24){
                       ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                               R.array.rajasthan_array, android.R.layout.simple_spinner_dropdown_item);
                       locationsspinner.setAdapter(adapter);
                   }
                   else if(position==25){
                       ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                               R.array.tamilnadu_array, android.R.layout.simple_spinner_dropdown_item);
                       locationsspinner.setAdapter(adapter);
                   }
                   else if(position==26){
                       ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                               R.array.telangana_array, android.R.layout.simple_spinner_dropdown_item);
                       locationsspinner.setAdapter(adapter);
                   }
                   else if(position==27){
                       ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                               R.array.tripura_array, android.R.layout.simple_spinner_dropdown_item);
                       locationsspinner.setAdapter(adapter);
                   }
                   else if(position==28){
                       ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                               R.array.uttaranchal_array, android.R.layout.simple_spinner_dropdown_item);
                       locationsspinner.setAdapter(adapter);
                   }
                   else if(position==29){
                       ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                               R.array.uttarpradesh_array, android.R.layout.simple_spinner_dropdown_item);
                       locationsspinner.setAdapter(adapter);
                   }
                   else if(position==30){
                       ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                               R.array.west_bengal_array, android.R.layout.simple_spinner_dropdown_item);
                       locationsspinner.setAdapter(adapter);
                   }
                break;
        }
    }

    /**
     * Request codes 1, 2 and 3 come from the matching camera views in onClick, so each result
     * fills only its own slot; a cancelled capture leaves that slot unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode){
            case 1:
                if(resultCode==RESULT_OK){
             // With no output location given to ACTION_IMAGE_CAPTURE, the camera returns only a
             // small thumbnail Bitmap in the data extra, and that thumbnail is what gets sent.
             bmp1 = (Bitmap) data.getExtras().get("data");
                mimageView1.setImageBitmap(bmp1);}
                break;
            case 2:
                if (resultCode==RESULT_OK){
                bmp2 = (Bitmap) data.getExtras().get("data");
                mimageView2.setImageBitmap(bmp2);}
                break;
            case 3:
                if (resultCode==RESULT_OK){
                bmp3 = (Bitmap) data.getExtras().get("data");
                mimageView3.setImageBitmap(bmp3);}
                break;


        }
    }

    /**
     * Clearing the view, the bitmap field and the stored encoding makes senddata send the empty
     * encoding for that slot. The signature fits an android:onClick handler.
     */
    public void clear(View view) {
        // Each of the three clear buttons resets one slot; an id not listed here is ignored.
        switch (view.getId()) {
            case R.id.clear1_id:
                mimageView1.setImageDrawable(null);
                bmp1=null;
                encodedImage1="";
                break;
            case R.id.clear2_id:
                mimageView2.setImageDrawable(null);
                bmp2=null;
                encodedImage2="";
                break;
            case R.id.clear3_id:
                mimageView3.setImageDrawable(null);
                bmp3=null;
                encodedImage3="";
                break;
        }
    }

    private boolean isValidEmail(String email) {
        Pattern pattern;
        Matcher matcher;
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
    /**
     * Handles the submit tap: it saves the form, checks the fields in order, and calls senddata
     * only when every check passes.
     */
    public void senddatatoserver(View view){
        boolean flag=false;
        // The fields are saved before validation, so even a rejected submit remembers what was
        // typed for the next launch.
        myprefernces=getSharedPreferences(MYPREFERNCES, MODE_PRIVATE);
        editor = myprefernces.edit();
        editor.putString("custname", cust_name.getText().toString());
        editor.putString("custadd",cust_add.getText().toString());
        editor.putString("pinn",pincode.getText().toString());
        editor.putString("mail",email.getText().toString());
        editor.putInt("state", statesspinner.getSelectedItemPosition());
        editor.putString("cname",contact_person_name.getText().toString());
        editor.putString("cnum",contact_num.getText().toString());
        editor.putString("altnum",alt_number.getText().toString());
        // commit writes synchronously, so the values are stored before validation runs and before
        // the activity can finish.
        editor.commit();
        // The chain stops at the first failing field, so one tap marks only one error and moves
        // focus to it.
        if(TextUtils.isEmpty(cust_name.getText().toString())){
        cust_name.setError("Required field!");cust_name.requestFocus();
        }
        else if(TextUtils.isEmpty(cust_add.getText().toString())){
                cust_add.setError("Required field!");cust_add.requestFocus();
            }
        else if(TextUtils.isEmpty(pincode.getText().toString())||pincode.getText().toString().length()<6) {
            pincode.setError("Required field!");
            pincode.requestFocus();
        }
        else if(TextUtils.isEmpty(email.getText().toString() )||!isValidEmail(email.getText().toString() )){
                email.setError("Required field!");email.requestFocus();
            }
        else if(statesspinner.getSelectedItemPosition()==0){
                // A spinner has no error text, so the placeholder view (child 0, the shown
                // selection) turns red instead; the red stays after a valid choice until that view
                // is redrawn.
                statesspinner.requestFocusFromTouch();((TextView)statesspinner.getChildAt(0)).setTextColor(Color.RED);
            }
        else if(TextUtils.isEmpty(contact_person_name.getText().toString() )){
                contact_person_name.setError("Required field!");contact_person_name.requestFocus();
            }
        else if(TextUtils.isEmpty(contact_num.getText().toString() )||contact_num.getText().toString().length()<10){
                contact_num.setError("Required field!");contact_num.requestFocus();
            }
        else
        if(locationsspinner.getSelectedItemPosition()==0){
                locationsspinner.requestFocusFromTouch();((TextView)locationsspinner.getChildAt(0)).setTextColor(Color.RED);
            }
        else if(TextUtils.isEmpty(product_no.getText().toString())){
                product_no.setError("Required field!");
                product_no.requestFocus();
            }
        else if(category_spin.getSelectedItemPosition()==0){
                category_spin.requestFocusFromTouch();((TextView)category_spin.getChildAt(0)).setTextColor(Color.RED);
            }
        else if(TextUtils.isEmpty(nature_of_problem.getText().toString() )){
                nature_of_problem.setError("Required field!");nature_of_problem.requestFocus();
            }
        else{
          flag=true;
        }
        // flag becomes true only in the final else, that is, after all eleven checks have passed.
        if(flag) {
          senddata();

        }
    }
    /**
     * Copies the form into a new Details object, encodes any photos, packs everything into a JSON
     * object, and either starts the send and progress tasks or shows a connectivity alert.
     */
    public void senddata(){
        connect=new ConnectionDetector(this);
        connect.isConnectedToInternet();
        // Connected decides the branch taken at the end of this method; the JSON body is built
        // either way.
        Connected=connect.isConnectedToInternet();
        details=new Details();
        details.setCustomername(cust_name.getText().toString());
        details.setCustomeraddress(cust_add.getText().toString());
        details.setPincode(pincode.getText().toString());
        details.setEmail(email.getText().toString());
        details.setState(statesspinner.getSelectedItem().toString());
        details.setContactpersonname(contact_person_name.getText().toString());
        details.setContactpersonnumber(contact_num.getText().toString());
        details.setAlternatenumber(alt_number.getText().toString());
        details.setLocation(locationsspinner.getSelectedItem().toString());
        // A product or model left at the placeholder position 0 is sent as an empty string, while
        // the state, location and category are sent as their displayed text because validation
        // already ruled out position 0 for them.
        if(productspinner.getSelectedItemPosition() != 0){
            details.setProduct(productspinner.getSelectedItem().toString());
        }else{
            details.setProduct("");
        }
        if(modelspinner.getSelectedItemPosition() != 0){
            details.setModel(modelspinner.getSelectedItem().toString());
        }else{
            details.setModel("");
        }
        details.setCapacity(capacity.getText().toString());
        details.setCapacityunit(capacityunits.getSelectedItem().toString());
        details.setProductnumber(product_no.getText().toString());
        details.setBatteryquanity(battery_quantity.getText().toString());
        details.setCategory(category_spin.getSelectedItem().toString());
        details.setNatureofproblem(nature_of_problem.getText().toString());
        details.setConnectedequipment(connected_equipment.getText().toString());

        // Without a captured photo the stored (empty) encoding is sent
        if(photo1==bmp1){
            details.setImage1(encodedImage1);
        }
        else{
            // photo1 is not assigned anywhere in this class, so this branch runs exactly when bmp1
            // holds a captured thumbnail; the bitmap is then read back from the image view that is
            // showing it.
            image1 = ((BitmapDrawable) mimageView1.getDrawable()).getBitmap();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Quality 100 gives the largest JPEG for the thumbnail; the bytes are then turned into
            // Base64 text that goes straight into the JSON string field.
            image1.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] b=baos.toByteArray();
            // Base64.DEFAULT breaks the output into lines, so the encoded text contains newline
            // characters, which the JSON encoder escapes.
            encodedImage1 = Base64.encodeToString(b, Base64.DEFAULT);
             details.setImage1(encodedImage1);
         }
        if(photo2==bmp2) {
            details.setImage2(encodedImage2);
        }else{
            image2 = ((BitmapDrawable) mimageView2.getDrawable()).getBitmap();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            image2.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] b=baos.toByteArray();
            encodedImage2 = Base64.encodeToString(b, Base64.DEFAULT);
            details.setImage2(encodedImage2);

        }
        if(photo3==bmp3) {
            details.setImage3(encodedImage3);
        }else {
            image3 = ((BitmapDrawable) mimageView3.getDrawable()).getBitmap();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            image3.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] b=baos.toByteArray();
            encodedImage3 = Base64.encodeToString(b, Base64.DEFAULT);
            details.setImage3(encodedImage3);
        }
        // The key names are what the server reads, so renaming any key changes what the server
        // receives; a JSONException here is only printed, and the body is sent with whatever was
        // put before the failure.
        json=new JSONObject();
        try {
            json.put("CACLICUSTOMERNAME",details.getCustomername());
            json.put("CACLICUSTOMERADDRESS",details.getCustomeraddress());
            json.put("CACLIPINCODE",details.getPincode());
            json.put("CACLIEMAILID",details.getEmail());
            json.put("CACLISTATE",details.getState());
            json.put("CACLICONTACTPERSONNAME",details.getContactpersonname());
            json.put("CACLICONTACTPERSONPHONE",details.getContactpersonnumber());
            json.put("CACLICONTACTPERSONALTERNATENO",details.getAlternatenumber());
            json.put("CACLINEARESTLOCATIONS",details.getLocation());
            json.put("CACLIPRODUCTNAME",details.getProduct());
            json.put("CACLIPRODUCTMODEL",details.getModel());
            json.put("CACLIPRODUCTCAPACITY",details.getCapacity());
            json.put("CACLIPRODUCTCAPACITYUNIT",details.getCapacityunit());
            json.put("CACLIBATTERYQUANTITY",details.getBatteryquanity());
            json.put("CACLIPRODUCTSERIALNO",details.getProductnumber());
            json.put("CACLIPROBLEMCATEGORY",details.getCategory());
            json.put("CACLINATUREOFCOMPLAINT",details.getNatureofproblem());
            json.put("CACLICONNECTEDDETAILS",details.getConnectedequipment());
            json.put("CACLIPRODUCTSNAPSHOT1",details.getImage1());
            json.put("CACLIPRODUCTSNAPSHOT2",details.getImage2());
            json.put("CACLIPRODUCTSNAPSHOT3",details.getImage3());
        } catch (JSONException e){
            e.printStackTrace();
        }
        if(Connected) {
            // Sends the JSON text in the background, keeps the raw reply in details, and parses
            // the complaint id and engineer fields on the main thread.
            class SendJsonDataToServer extends AsyncTask<String, String, String> {
                @Override
                protected String doInBackground(String... params) {
                    // The only argument is the serialized JSON built in senddata.
                    String JsonDATA = params[0];
                    BufferedReader reader = null;
                    HttpURLConnection connection = null;
                    //Send data
                    try {
                        // Defined URL  where to send data
                        URL url = new URL(AccountUtils.getBASEURL());
                        // Send POST data request
                        connection = (HttpURLConnection) url.openConnection();
                        // setDoOutput makes the connection send a body, and the headers declare
                        // both the request and the expected reply as JSON.
                        connection.setDoOutput(true);
                        connection.setRequestMethod("POST");
                        connection.setRequestProperty("Content-Type", "application/json");
                        connection.setRequestProperty("Accept", "application/json");
                        // Open input and output streams to url
                        Writer writer = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), "UTF-8"));
                        writer.write(JsonDATA);
                        writer.close();
                        // For error status codes HttpURLConnection throws an IOException here, so
                        // a rejected request ends in the catch block and returns null.
                        InputStream is = connection.getInputStream();
                        StringBuffer buffer = new StringBuffer();

                        if (is == null) {
                            // Nothing to do.
                            return null;
                        }
                        reader = new BufferedReader(new InputStreamReader(is));

                         String line;
                        // readLine drops line endings, so one newline is added back per line; a
                        // reply of two lines, a and b, becomes "a\nb\n".
                        while ((line = reader.readLine()) != null) {
                            buffer.append(line + "\n");
                        }

                        // An empty body returns before setResult, so the check in UpdateTask takes
                        // the error path.
                        if (buffer.length() == 0) {
                            // empty stream
                            return null;
                        }

                        String responseJsonStr = buffer.toString();
                        // The reply is stored only after a non-empty read, so the null checks in
                        // both onPostExecute methods mean that no usable reply arrived.
                        details.setResult(responseJsonStr);

                        return responseJsonStr;
                        } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    } finally {
                        //close url connection
                        if (connection != null) {
                            // Runs on every exit path, including the early returns, so the
                            // connection is released and the reader, when it was opened, is
                            // closed.
                            connection.disconnect();
                        }
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (final IOException e) {
                                Log.e(ContentValues.TAG, "Error closing stream", e);
                            }
                        }
                    }

                }
                      /**
                       * Runs on the main thread after the send finishes and fills details from the
                       * reply before UpdateTask reads those fields.
                       */
                      @Override
                protected void onPostExecute(String result) {
                      // Without an answer there is nothing to read; UpdateTask then keeps the form
                      if (details.getResult() == null) {
                          return;
                      }
                      try{
                        // getString throws when a key is missing, so the fields set before the
                        // missing key keep their new values and the rest stay as they were; the
                        // exception is only logged.
                        jObject = new JSONObject(details.getResult());
                        details.setRegid(jObject.getString("COMPLAINTID"));
                          details.setEname(jObject.getString("ENGINEERNAME"));
                          details.setEnumber(jObject.getString("MOBILENO"));
                          details.setSentstatus(jObject.getString("msg"));
                          } catch (JSONException e) {
                           Log.e("JSONException", "Error: " + e.toString());
                          }
                }
            }
                // By default AsyncTask runs tasks one at a time, so UpdateTask's background step
                // starts after this send has finished, and its onPostExecute runs after the one of
                // this task.
                SendJsonDataToServer sj=new SendJsonDataToServer();
                sj.execute(String.valueOf(json));
                // UpdateTask itself does no work in the background; its only role is to hold the
                // progress dialog until the send has completed.
                new UpdateTask().execute();
            }else{
                try{
                    // With no connection, nothing is sent, the form stays filled in, and the OK
                    // button only closes the alert.
                    AlertDialog alert=new AlertDialog.Builder(this).create();
                    alert.setTitle("Error:");
                    alert.setMessage("Please check your internet connectivity and try again (or) call us on \n+91 7000000000 to register your complaint");
                    alert.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alert.show();
                }catch (Exception e){}
            }
            }
    /**
     * Shows a blocking progress dialog while the send is pending, then opens Submitted_Activity
     * with the complaint id and engineer details once the server has answered.
     */
    class UpdateTask extends AsyncTask<Void, Void, Void>{
        /**
         * Created together with the task, so each UpdateTask has its own dialog tied to this
         * activity.
         */
        ProgressDialog dialog=new ProgressDialog(MainActivity.this);
        /**
         * A non-cancelable dialog keeps the user from tapping submit again while the send is in
         * progress.
         */
        protected void onPreExecute() {
            dialog.setTitle("Registering Your Complaint.");
            dialog.setMessage("Please wait....");
            dialog.setIndeterminate(true);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setCancelable(false);
            dialog.show();

            new Handler().postDelayed(new Runnable() {
                public void run() {

                }
            }, 50000);

        }

        /**
         * An empty background step; its completion only marks the moment when onPostExecute may
         * read the result of the send.
         */
        @Override
        protected Void doInBackground(Void... params) {

            return null;
        }

        /**
         * Always dismisses the dialog first, then either reports the failure or hands the parsed
         * reply on to the next screen.
         */
        protected void onPostExecute(Void result) {
            dialog.dismiss();
            // The send failed or got an empty answer: the complaint is not registered, so the
            // form stays open for another try.
            if (details.getResult() == null) {
                new AlertDialog.Builder(MainActivity.this).setTitle("Error:").setMessage("Your complaint could not be registered. Please try again (or) call us on \n+91 7000000000 to register your complaint").setPositiveButton("OK", null).show();
                return;
            }
            // The extra names crmid, name and number are the keys Submitted_Activity reads; their
            // values are the complaint id, engineer name and mobile number parsed from the reply.
            Intent intent=new Intent(MainActivity.this,Submitted_Activity.class);
            intent.putExtra("crmid",details.getRegid());
            intent.putExtra("name",details.getEname());
            intent.putExtra("number",details.getEnumber());
            startActivity(intent);
            // finish removes the form from the back stack, so pressing back on the confirmation
            // screen does not return to a complaint that was already sent.
            finish();
        }

        /**
         * Dismisses the dialog when the task is cancelled, because onPostExecute does not run
         * after cancellation.
         */
        protected void onCancelled() {
            dialog.dismiss();
            super.onCancelled();
        }
    }
    /**
     * Each camera view starts a capture with its own request code (1, 2 or 3), which
     * onActivityResult uses to choose the slot to fill.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()){
                     case R.id.camera1_id :
                         Intent camera_intent_1 = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(camera_intent_1, 1);
                        break;
            case R.id.camera2_id :
                Intent camera_intent_2 = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(camera_intent_2, 2);
                break;
            case R.id.camera3_id :
                Intent camera_intent_3 = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(camera_intent_3, 3);
                break;
        }
    }
    /**
     * Listens for connectivity changes only while the activity is in the foreground; each onResume
     * registers a new receiver.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkconn = new Checkbroadcast();
        registerReceiver(checkconn, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
    /**
     * Must pair with onResume, because unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(checkconn);
    }
    /**
     * Opens the spinner's dropdown from another tappable view; the methods below do the same for
     * the other spinners.
     */
    public void statesclick(View view){
        statesspinner.performClick();
    }
    public void locationclick(View view){
        locationsspinner.performClick();
    }
    public void productclick(View view){
        productspinner.performClick();
    }
    public void modelclick(View view){
        modelspinner.performClick();
    }

    public void capacityclick(View view){
        capacityunits.performClick();
    }

    public void categoryclick(View view){
        category_spin.performClick();
    }

}
