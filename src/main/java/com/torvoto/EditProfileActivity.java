/*
 * Shows and edits the signed-in user's profile. onCreate fills the views and fields from values
 * stored in the "myPrefs" preferences. onClick checks the form when the update button id arrives
 * and passes the values to EditProfileTask. Tapping the profile image opens a camera/gallery
 * chooser. Results return through onActivityResult, where request codes 1 and 3 lead to
 * startCropIntent and code 2 carries the cropped bitmap. That bitmap is saved to a private file
 * (photoPath), shown as a circle, compressed into imageBytes and sent by uploadProfileImage, and
 * then the file is deleted.
 */
package com.torvoto;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.torvoto.util.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EditProfileActivity extends com.actionbarsherlock.app.SherlockFragmentActivity
		implements View.OnClickListener {

	private LinearLayout backLogo;
	private ImageView refreshButton;
	/**
	 * Holds the raw stored date of birth ("yyyy-MM-dd") only when it parses in onCreate, otherwise
	 * null. It is sent as the sixth argument to EditProfileTask.
	 */
	String accountKey;
	TextView profilePointsView, headerTitle;

	ProgressBar progressBar;

	TextView emailView;
	EditText nameField, referralCodeField, mobileField, dobField,
			currentPasswordField, newPasswordField, passwordField;
	Button updateButton;
	ProgressDialog progressDialog;
	ImageView profileImage;
	TextView usernameView;
	private ImageLoader localStore;
	String deviceToken;
	String headerName;
	/**
	 * Starts as the current time in onCreate and is replaced by the parsed stored birth date.
	 * onClick rejects the form while this date lies after the moment of the click.
	 */
	Date dateOfBirth;
	String macAddress;
	private String footerContent;

	String userName, userPassword, nameText, emailText, confirmPassword,
			currentPassword, newPassword, userId, userCredit, referralCode,
			mobileInput, userImageUrl;
	public String sessionKey, sessionToken, userEmail, socialLogin,
			userGender, mobileNumber, referralCheck, referralName,referralStatus;

	/**
	 * Reset to false each time the image source chooser opens.
	 */
	boolean fromGallery = false;
	File photoFile;

	/**
	 * Content Uri handed to the crop app as the intent's data; request code 3 sets it from the
	 * picked image.
	 */
	Uri cropImageUri;
	private TextView headerNameView;
	LinearLayout referralLayout;
	private ImageView redeemButton;
	String dobText;

	RadioGroup genderGroup;
	RadioButton maleButton;
	RadioButton femaleButton;

	Calendar todayCalendar;
	android.support.v4.app.DialogFragment datePickerFragment;
	/**
	 * Today's day of month, zero-based month and year, read from todayCalendar in onCreate.
	 */
	int dayOfMonth, monthOfYear, yearValue;

	Dialog messageDialog;
	private TextView dialogTitleView, dialogMessageView;
	private Button dialogButton;
	String pendingFragment;

	public Calendar currentCalendar;

	public String androidId;

	/**
	 * Base address of the API; the upload address below appends a path segment to it.
	 */
	static String baseUrl = "https://api-server.example/index.php/Api";
	private static final String profileImageUploadUrl = baseUrl
			+ "/ProfileImageUpload/";

	/**
	 * Listener object built with this activity, ready for a date picker.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new DateSetListener(this);

	/**
	 * One Base64 JPEG string per gallery path from request code 5; an entry stays null if decoding
	 * or compressing it failed.
	 */
	String[] encodedImages = null;
	String[] encodedPhotos = null;
	/**
	 * JPEG bytes of the latest chosen picture, rebuilt before every upload.
	 */
	byte[] imageBytes, firstExtraBytes = null, secondExtraBytes = null, thirdExtraBytes = null, fourthExtraBytes = null;
	/**
	 * imageTarget says which image a chosen picture is for; only 0 (the profile image) is handled
	 * when the crop result arrives. galleryRequestCode is the request code that onActivityResult
	 * treats as a multi-image gallery result.
	 */
	int imageTarget = 0, galleryRequestCode = 5;

	/**
	 * Path of the last file written by saveToInternalStorage2, which deletes that file before
	 * writing a new one.
	 */
	String photoPath = null;

	/**
	 * Decodes the file twice. The first pass reads only the dimensions, and the second decodes
	 * with a sample size taken from the larger of the two rounded-up ratios. Example with i=j=300
	 * and a 1200x900 photo: widthRatio ceil(1200/300)=4 and heightRatio ceil(900/300)=3, so
	 * inSampleSize is 4.
	 */
	private Bitmap decodeSampledBitmap(String imagePath, int i, int j) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);

		final int heightRatio = (int) Math.ceil(options.outHeight
				/ (float) j);
		final int widthRatio = (int) Math.ceil(options.outWidth
				/ (float) i);

		// When both ratios are 1 or less, the image already fits and inSampleSize keeps its
		// default, so it is decoded at full size.
		if (heightRatio > 1 || widthRatio > 1) {
			if (heightRatio > widthRatio) {
				options.inSampleSize = heightRatio;
			} else {
				options.inSampleSize = widthRatio;
			}
		}

		// Must be cleared, or the second decode would again read only the bounds and return no
		// pixels.
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(imagePath, options);
	}

	/** To start Crop Activity, letting the user choose when several crop apps exist */
	private void startCropIntent() {
		// Filled only when several crop apps exist, so that the chooser dialog and its click
		// listener share the same list.
		ArrayList<AppListItem> appItems = new ArrayList<AppListItem>();
		Intent intentToResolve = new Intent("com.android.camera.action.CROP");
		intentToResolve.setType("image/*");
		// Finds every activity that answers the generic crop action for images; with none, the
		// user gets a toast and nothing starts.
		List<ResolveInfo> resolved = getPackageManager().queryIntentActivities(
				intentToResolve, 0);
		int size = resolved.size();
		if (size == 0) {
			Toast.makeText(getApplicationContext(),
					"Can not find image crop app", Toast.LENGTH_SHORT).show();
			return;
		} else {
			// Asks for a square 1:1 output of 200x200 returned inside the result intent, which
			// request code 2 reads back from the "data" extra.
			intentToResolve.setData(cropImageUri);
			intentToResolve.putExtra("outputX", 200);
			intentToResolve.putExtra("outputY", 200);
			intentToResolve.putExtra("aspectX", 1);
			intentToResolve.putExtra("aspectY", 1);
			intentToResolve.putExtra("scale", true);
			intentToResolve.putExtra("return-data", true);

			// A single crop app is launched directly with request code 2, with no dialog.
			if (size == 1) {
				Intent intent = new Intent(intentToResolve);
				ResolveInfo resolveInfo = resolved.get(0);
				intent.setComponent(new ComponentName(
						resolveInfo.activityInfo.packageName,
						resolveInfo.activityInfo.name));
				startActivityForResult(intent, 2);

			} else {
				// Each item gets its own copy of the configured intent with an explicit component,
				// so CropAppChooserListener can start exactly the app the user tapped.
				for (ResolveInfo resolveInfo : resolved) {
					AppListItem item = new AppListItem();
					item.title = getPackageManager().getApplicationLabel(
							resolveInfo.activityInfo.applicationInfo);
					item.icon = getPackageManager().getApplicationIcon(
							resolveInfo.activityInfo.applicationInfo);
					item.intent = new Intent(intentToResolve);
					item.intent.setComponent(new ComponentName(
							resolveInfo.activityInfo.packageName,
							resolveInfo.activityInfo.name));
					appItems.add(item);
				}

				AppItemAdapter adapter = new AppItemAdapter(
						getApplicationContext(), appItems);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Choose Crop App");
				builder.setAdapter(adapter,
						new CropAppChooserListener(this, appItems));
				// Handles the user dismissing the chooser without picking a crop app.
				builder.setOnCancelListener(new CropAppCancelListener(this));
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		}
	}

	/**
	 * Paints an opaque disc, then draws the bitmap with SRC_IN so pixels survive only inside the
	 * disc and the corners stay transparent. The disc is sized from the width using integer
	 * halves. For a 200x200 bitmap the centre is (100.7, 100.7) and the radius 100.1.
	 */
	public Bitmap cropCircle(Bitmap bitmap, float radius) {

		// CURRENT BIT MAP WIDTH AND HEIGHT
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		// THE NEW BITMAP THAT'S ABOUT TO CREATE
		Bitmap output = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);

		// CONTROLING PAINT
		final Paint paint = new Paint();

		final Canvas canvas = new Canvas(output);
		// Starts from a fully transparent canvas, so everything outside the disc ends up
		// see-through.
		canvas.drawARGB(0, 0, 0, 0);

		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);

		final Rect rect = new Rect(0, 0, width, height);
		new RectF(rect);

		// DRAWING THE CIRCLE THAT SERVES AS THE MASK

		canvas.drawCircle(bitmap.getWidth() / 2 + 0.7f,
				bitmap.getHeight() / 2 + 0.7f, bitmap.getWidth() / 2 + 0.1f,
				paint);

		// ONLY KEEP THE SOURCE WHERE THE CIRCLE WAS DRAWN
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		// DRAWING THE BITMAP THROUGH THE CIRCULAR MASK
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;

	}

	/** Can choose image from gallery or Take New Photo */
	public void showImageSourceDialog(int imageSource) {
		// Records the target image so that onActivityResult knows where the cropped result goes.
		// In the list, position 0 is the camera and position 1 the gallery, as ImageSourceListener
		// receives them.
		fromGallery = false;
		imageTarget = imageSource;
		String imageSources[] = { "Take from camera", "Select from gallery" };
		ArrayAdapter<String> imageSourceAdapter = new ArrayAdapter<String>(
				this, android.R.layout.select_dialog_item, imageSources);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setAdapter(imageSourceAdapter, new ImageSourceListener(this));
		builder.show();
	}

	protected void hideKeyboard(View editText) {
		// Hides the soft keyboard attached to the given view's window.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Builds a new dialog on every call and replaces messageDialog. The message comes from a
	 * string resource id, and the dialog can't be dismissed by touching outside it.
	 */
	public void showMessageDialog(String dialogTitle, int dialogMessageId) {
		messageDialog = new Dialog(this);
		messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		messageDialog.setContentView(R.layout.custom_dialog_green);
		messageDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));

		dialogTitleView = (TextView) messageDialog.findViewById(R.id.textView2);
		dialogMessageView = (TextView) messageDialog
				.findViewById(R.id.textView1);
		dialogButton = (Button) messageDialog.findViewById(R.id.button2);
		dialogMessageView.setText(dialogMessageId);
		dialogTitleView.setText(dialogTitle);

		dialogButton.setOnClickListener(new MessageDismissListener(this));

		messageDialog.setCanceledOnTouchOutside(false);
		messageDialog.show();
	}

	/**
	 * Same as showMessageDialog, but takes the message as literal text and uses its own dismiss
	 * listener.
	 */
	public void showMessageDialogText(String dialogTitle, String dialogMessage) {
		messageDialog = new Dialog(this);
		messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		messageDialog.setContentView(R.layout.custom_dialog_green);
		messageDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));

		dialogTitleView = (TextView) messageDialog.findViewById(R.id.textView2);
		dialogMessageView = (TextView) messageDialog
				.findViewById(R.id.textView1);
		dialogButton = (Button) messageDialog.findViewById(R.id.button2);
		dialogMessageView.setText(dialogMessage);
		dialogTitleView.setText(dialogTitle);

		dialogButton.setOnClickListener(new MessageDismissTextListener(this));

		messageDialog.setCanceledOnTouchOutside(false);
		messageDialog.show();
	}

	/**
	 * Deletes the previously saved photo, then writes the bitmap as a quality-100 JPEG into an
	 * app-private file named after the current millisecond. photoFile and photoPath are updated to
	 * point at it. Any exception is logged and turns the result into false.
	 */
	public boolean saveToInternalStorage2(Bitmap bitmapImage,
			Context activityContext) {
		boolean isSaved = true;
		try {
			if (photoPath != null) {
				File oldPhoto = new File(photoPath);
				if (oldPhoto.exists()) {
					oldPhoto.delete();
				}
			}
			String fileName = String.valueOf(System.currentTimeMillis());
			FileOutputStream photoOutputStream = activityContext
					.openFileOutput(fileName, Context.MODE_PRIVATE);

			bitmapImage.compress(CompressFormat.JPEG, 100, photoOutputStream);
			photoFile = activityContext.getFileStreamPath(fileName);
			photoPath = photoFile.getPath();
			System.out.println("photopath" + photoPath);
			photoOutputStream.close();
		} catch (Exception e) {
			Log.e("saveToInternalStorage()", e.getMessage());
			isSaved = false;
		}
		return isSaved;
	}

	/**
	 * The values "Not Specified" and "" both show the placeholder drawable. Any other URL is
	 * loaded with memory and disc caching and drawn with rounded corners of radius 120.
	 */
	public void loadProfileImage() {
		if ("Not Specified".equals(userImageUrl)) {
			profileImage.setImageResource(R.drawable.noimage);
		} else if ("".equals(userImageUrl)) {
			profileImage.setImageResource(R.drawable.noimage);
		} else {

			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory().cacheOnDisc()
					.displayer(new RoundedBitmapDisplayer(120)).build();
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(userImageUrl,
					profileImage, options);

		}

	}

	/**
	 * Starts the upload task with the upload address only when a network is present; otherwise it
	 * shows the no-connection message. Callers set imageBytes just before calling this.
	 */
	public void uploadProfileImage() {

		NetworkChecker networkChecker = new NetworkChecker();
		if (networkChecker.isOnline(this)) {
			new ProfileImageUploadTask(this)
					.execute(EditProfileActivity.profileImageUploadUrl);
		} else {
			showMessageDialog("Tim Tim", R.string.no_network_connection);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Camera result: the small thumbnail in the "data" extra is stretched to 250x250 (aspect
		// ratio not kept), saved to a private file and compressed into imageBytes. No upload
		// starts on this path.
		if(requestCode == 100) {
			if(resultCode == RESULT_OK){
				System.out.println("OKOKOKOK");
				if (data != null) {
					Bundle extras = data.getExtras();
					Bitmap thumbnailPhoto = (Bitmap) extras.get("data");  // Got the campture image

					thumbnailPhoto = Bitmap.createScaledBitmap(thumbnailPhoto, 250, 250, false);
					saveToInternalStorage2(thumbnailPhoto, EditProfileActivity.this);
					System.out.println("Photo path is "+photoPath);
					final ByteArrayOutputStream bos2 = new ByteArrayOutputStream();
					thumbnailPhoto.compress(CompressFormat.JPEG, 100, bos2);
					imageBytes = bos2.toByteArray();

				}
			}
		}
		else if (requestCode == galleryRequestCode) {
			if (resultCode == RESULT_OK) {
				// Gallery result: each path in the "imagesURL" list is decoded at reduced size and
				// compressed as JPEG. The bytes are stored Base64-encoded at the same index in
				// encodedImages.
				ArrayList<String> imagesList = data
						.getStringArrayListExtra("imagesURL");
				// Cleared before the loop and never set inside it, so the guard below passes for
				// every path.
				imageBytes = null;
				encodedImages = new String[imagesList.size()];
				for (int i = 0; i < imagesList.size(); i++) {
					if (imageBytes == null) {
						try {
							Bitmap bitmap = decodeSampledBitmap(
									imagesList.get(i), 300, 300);
							final ByteArrayOutputStream bos = new ByteArrayOutputStream();
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
									bos);
							byte[] photoBytes = bos.toByteArray();
							encodedImages[i] = Base64.encodeToString(photoBytes,
									Base64.DEFAULT);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		} else if (resultCode != RESULT_OK)
			return;

		// Request codes other than 100 and 5 reach this point only with RESULT_OK. Codes 100 and 5
		// also arrive here but match no case.
		switch (requestCode) {
		case 1:
			// Launches cropping on whatever cropImageUri currently holds.
			startCropIntent();
			break;
		case 2:
			// Crop result: the cropped bitmap comes back in the "data" extra because the crop
			// intent asked for return-data.
			Bundle extras = data.getExtras();
			if (extras != null) {
				Bitmap finalPhoto = (Bitmap) extras.getParcelable("data");
				saveToInternalStorage2(finalPhoto, EditProfileActivity.this);
				encodedPhotos = new String[4];
				Bitmap bitmap;

				File imageFile;
				switch (imageTarget) {
				case 0:
					// Reads back the file just saved and shows it as a circle in the profile image
					// view.
					imageFile = new File(photoPath);
					bitmap = BitmapFactory
							.decodeFile(imageFile.getAbsolutePath());
					profileImage
							.setImageBitmap(cropCircle(bitmap, 50));
					break;
				}

				// The upload bytes come from the cropped bitmap in memory, not from the file, so
				// deleting the file afterwards does not affect the upload.
				ByteArrayOutputStream finalPhotoBytes = new ByteArrayOutputStream();

				finalPhoto.compress(CompressFormat.JPEG, 100,
						finalPhotoBytes);

				imageBytes = finalPhotoBytes.toByteArray();
				
				uploadProfileImage();
				
				// Removes the temporary file after the upload has been started; photoPath still
				// names it, and the next save only deletes it if it exists.
				File fileDelete = new File(photoPath);
				if (fileDelete.exists()) {
					fileDelete.delete();
				}
			}
			break;

		case 3:
			// Picked image: its Uri becomes the crop input before cropping starts.
			cropImageUri = data.getData();
			startCropIntent();
			break;
		}
	}

	@Override
	public void onClick(View view) {

		// Captured once per click and compared against dateOfBirth in the checks below.
		Date currentDate = new Date();
		Timestamp todayTimestamp = new Timestamp(currentDate.getTime());
		System.out.println(todayTimestamp);
		switch (view.getId()) {
		case R.id.profileimage:
			// Target 0 means the chosen picture replaces the profile image.
			showImageSourceDialog(0);
			break;
		case R.id.update:
			// Snapshots every field first, so the checks and EditProfileTask all use the same
			// values.
			nameText = nameField.getText().toString();
			emailText = emailView.getText().toString();
			mobileInput = mobileField.getText().toString();
			currentPassword = currentPasswordField.getText().toString().trim();
			newPassword = newPasswordField.getText().toString();
			confirmPassword = passwordField.getText().toString();
			referralCode = referralCodeField.getText().toString();
			dobText = dobField.getText().toString();

			// Checks run in order and stop at the first failure. The order is name, email present,
			// email format, mobile present, mobile length, birth date, and then the password
			// rules.
			if (nameField.length() == 0) {
				Toast.makeText(getApplicationContext(), "Enter your Name",
						Toast.LENGTH_LONG).show();
			} else if (emailView.length() == 0) {
				Toast.makeText(getApplicationContext(), "Enter your Email ID",
						Toast.LENGTH_LONG).show();

			} else if (!Patterns.EMAIL_ADDRESS.matcher(emailText)
					.matches() && !TextUtils.isEmpty(emailText)) {
				Toast.makeText(getApplicationContext(),
						"Enter valid Email ID", Toast.LENGTH_LONG).show();

			} else if (mobileField.length() == 0) {
				Toast.makeText(getApplicationContext(),
						"Enter your Mobile No", Toast.LENGTH_LONG).show();

			}

			else if ((mobileField.length() == 0 && mobileField.length() > 0 || mobileField
					.length() < 10)) {
				Toast.makeText(getApplicationContext(),
						"Enter a valid 10-digit mobile number",
						Toast.LENGTH_LONG).show();
			} else if (dateOfBirth.compareTo(currentDate) > 0) {
				Toast.makeText(getApplicationContext(), "Enter Valid Date",
						Toast.LENGTH_LONG).show();
			}

			else if (currentPasswordField.length() == 0
					&& newPasswordField.length() == 0
					&& passwordField.length() == 0) {

				// The password is unchanged: an empty one leaves it as it is.
				confirmPassword = "";
				// Arguments, in order: user id, name, email, password (empty here), mobile,
				// accountKey, deviceToken, referral code and MAC address.
				NetworkChecker networkChecker = new NetworkChecker();
				if (networkChecker.isOnline(getApplicationContext())) {
					new EditProfileTask(this).execute(this.userId,
							this.nameText, this.emailText, this.confirmPassword,
							this.mobileInput, this.accountKey, this.deviceToken,this.referralCode,this.macAddress);
				} else {
					showMessageDialog("Tim Tim", R.string.no_network_connection);
				}
			} else if (!CryptoHelper.checkPassword(currentPassword, userPassword)) {
				Toast.makeText(getApplicationContext(), "Enter valid password",
						Toast.LENGTH_LONG).show();
			} else if (CryptoHelper.checkPassword(currentPassword, userPassword)
					&& newPasswordField.length() == 0) {
				Toast.makeText(getApplicationContext(),
						"\tEnter new Password", Toast.LENGTH_LONG).show();
			} else if (confirmPassword.length() == 0) {
				Toast.makeText(getApplicationContext(),
						"Enter confirm Password", Toast.LENGTH_LONG).show();
			} else if (!newPassword.equals(confirmPassword)) {
				Toast.makeText(getApplicationContext(),
						"A password mismatch has been detected",
						Toast.LENGTH_LONG).show();
			} else if (dateOfBirth.compareTo(currentDate) > 0) {
				Toast.makeText(getApplicationContext(), "Enter Valid Date",
						Toast.LENGTH_LONG).show();
			} else if (passwordField.length() > 0
					&& passwordField.length() < 6) {
				Toast.makeText(getApplicationContext(),
						"Your password should be minimum 6 character",
						Toast.LENGTH_LONG).show();

			} else {
				// All checks passed, so the confirmed new password goes to EditProfileTask in the
				// fourth argument position.
				NetworkChecker networkChecker = new NetworkChecker();
				if (networkChecker.isOnline(getApplicationContext())) {
					new EditProfileTask(this).execute(this.userId,
							this.nameText, this.emailText, this.confirmPassword,
							this.mobileInput, this.accountKey, this.deviceToken,this.referralCode,this.macAddress);
				} else {
					showMessageDialog("Tim Tim", R.string.no_network_connection);
				}
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Device identifier read from system settings and kept in a public field.
		androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		setContentView(R.layout.edit_profile_activity);

		// Replaces the action bar's title and logo with the custom dashboard layout on a fixed
		// colour.
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		getSupportActionBar().setCustomView(R.layout.dashboardactionbar);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayUseLogoEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		ColorDrawable colorDrawable = new ColorDrawable(
				Color.parseColor("#18a6b2"));
		getSupportActionBar().setBackgroundDrawable(colorDrawable);

		refreshButton = (ImageView) findViewById(R.id.refresh);
		referralCodeField = (EditText) findViewById(R.id.referralcode);
		// Limits the referral code to 15 characters.
		referralCodeField.setFilters(new InputFilter[] {
				new InputFilter.LengthFilter(15) });
		backLogo = (LinearLayout) findViewById(R.id.backlogo);

		// Every stored user value comes from this preferences file; missing keys read as "".
		SharedPreferences pref = this.getSharedPreferences("myPrefs", MODE_PRIVATE);
		userCredit = pref.getString("UserCredit", "");
		macAddress = pref.getString("user_mac_addr", "");
		footerContent = pref.getString("footer_content", "");
		headerName = pref.getString("UserName", "");
		headerNameView = (TextView) findViewById(R.id.textView1);

		headerTitle = (TextView) findViewById(R.id.HeaderTitle);
		headerTitle.setText(headerName);

		profilePointsView = (TextView) findViewById(R.id.profilepoints);
		profilePointsView.setText(userCredit);
		try {

			headerNameView.setText(headerName);
			// Writes the credit value just read back under the same key; any failure here is
			// ignored.
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("UserCredit", userCredit);
			editor.commit();
		} catch (Exception e) {

		}

		redeemButton = (ImageView) findViewById(R.id.redeembtn);
		redeemButton.setOnClickListener(new RedeemButtonListener(this));

		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		progressBar.setVisibility(View.GONE);
		referralLayout = (LinearLayout) findViewById(R.id.referallayout);
		RelativeLayout rr = (RelativeLayout) findViewById(R.id.editproflayout);
		// Replaced further down by ReferralHideTouchListener, because a view keeps only one touch
		// listener.
		rr.setOnTouchListener(new HideKeyboardTouchListener(this));

		backLogo.setOnClickListener(new BackLogoListener(this));
		refreshButton.setOnClickListener(new RefreshButtonListener(this));

		localStore = new ImageLoader(this);
		progressDialog = new ProgressDialog(this);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		todayCalendar = Calendar.getInstance();
		currentCalendar = Calendar.getInstance();
		dayOfMonth = todayCalendar.get(Calendar.DAY_OF_MONTH);
		monthOfYear = todayCalendar.get(Calendar.MONTH);
		yearValue = todayCalendar.get(Calendar.YEAR);

		dobField = (EditText) findViewById(R.id.dob);
		// Defaults to now, so with no stored birth date the future-date check in onClick passes.
		dateOfBirth = new Date();
		currentPasswordField = (EditText) findViewById(R.id.currentpassword);
		newPasswordField = (EditText) findViewById(R.id.newpassword);
		passwordField = (EditText) findViewById(R.id.confirmpassword);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		genderGroup = (RadioGroup) findViewById(R.id.gender);
		maleButton = (RadioButton) findViewById(R.id.male);
		femaleButton = (RadioButton) findViewById(R.id.female);
		referralCodeField = (EditText) findViewById(R.id.referralcode);
		referralLayout = (LinearLayout) findViewById(R.id.referallayout);
		rr.setOnTouchListener(new ReferralHideTouchListener(this));

		dobField.setOnClickListener(new DobClickListener(this));
		userId = pref.getString("UserID", "");

		userCredit = pref.getString("UserCredit", "");
		userImageUrl = pref.getString("UserImage", "");
		userName = pref.getString("UserName", "");
		userEmail = pref.getString("UserEmail", "");
		socialLogin = pref.getString("Sociallogin", "");
		userGender = pref.getString("UserGender", "");
		referralCheck = pref.getString("UserReferralCheck", "");
		referralName = pref.getString("UserReferralName", "");
		referralStatus = pref.getString("UserReferralStatus", "");

		// The referral section is shown only when UserReferralCheck is "newuser" and
		// UserReferralStatus is "yes".
		if(referralCheck.equals("newuser") && referralStatus.equals("yes")){
			referralLayout.setVisibility(View.VISIBLE);
		}
		else{
			referralLayout.setVisibility(View.GONE);
		}
		
		// "F" checks female and "M" checks male; any other value leaves both buttons unchecked.
		if (userGender.equals("F")) {
			femaleButton.setChecked(true);
		} else if (userGender.equals("M")) {
			maleButton.setChecked(true);
		}

		socialLogin.equals("Sociallogin");
		System.out.println("User Email is" + userEmail);

		mobileNumber = pref.getString("UserMobileNumber", "");

		System.out.println("userMobileNumber" + mobileNumber);
		// The server's "Not Specified" marker is shown as an empty field.
		if (mobileNumber.equalsIgnoreCase("Not Specified")) {
			mobileNumber = "";
			System.out.println("if");

		}

		dobText = pref.getString("UserDob", "");

		System.out.println("dob" + dobText);
		if (dobText.equalsIgnoreCase("Not Specified")) {
			dobText = "";

		}

		// Converts a stored "yyyy-MM-dd" value to the "dd-MM-yyyy" display form, for example
		// "1990-04-25" to "25-04-1990". If parsing fails, d stays null, formatting it throws and
		// the exception is caught. The field then keeps the raw text, and dateOfBirth stays at
		// now.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd");
		Date d = null;
		try {
			d = formatter.parse(dobText);
			accountKey = dobText;

		} catch (android.net.ParseException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		try {
			SimpleDateFormat formatter1 = new SimpleDateFormat(
					"dd-MM-yyyy");
			dobText = formatter1.format(d);
			dateOfBirth = d;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Stored password that onClick checks against the typed current password.
		userPassword = pref.getString("UserPassword", "");

		progressDialog = new ProgressDialog(this);
		profileImage = (ImageView) findViewById(R.id.profileimage);
		profileImage.setOnClickListener(this);

		// The loader is initialised before loadProfileImage below needs it.
		BaseActivity.imageLoader.init(ImageLoaderConfiguration.createDefault(
				getBaseContext()));

		// Allows disk and network work on the main thread for this thread from here on.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		loadProfileImage();
		usernameView = (TextView) findViewById(R.id.username);

		usernameView.getSelectionStart();

		emailView = (TextView) findViewById(R.id.email);
		mobileField = (EditText) findViewById(R.id.mobile);

		updateButton = (Button) findViewById(R.id.update);
		nameField = (EditText) findViewById(R.id.nam);

		usernameView.setText(userName);
		if (userName.equalsIgnoreCase("Not Specified")) {
			nameField.setText("");
		} else {
			nameField.setText(userName);
		}

		emailView.setText(userEmail);
		mobileField.setText(mobileNumber);
		// The mobile number can't be edited: the field is disabled and takes no key input.
		mobileField.setEnabled(false);
		mobileField.setKeyListener(null);
		dobField.setText(dobText);

		updateButton.setOnClickListener(new UpdateClickListener(this));
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void showDatePickerDialog(View v) {
		// Shows the date picker fragment under the tag "datePicker", with this activity passed to
		// it.
		datePickerFragment = new DatePickerFragment(this);
		datePickerFragment.show(getSupportFragmentManager(), "datePicker");
	}
}
