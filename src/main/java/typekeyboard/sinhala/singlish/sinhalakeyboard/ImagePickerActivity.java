/*
 * Lets the user pick a picture from the device and saves the file-system path of the chosen image
 * in the private "im" preferences. onCreate builds a screen with a select button that opens a
 * picker with request code 106. onActivityResult receives the result and passes the returned URI
 * to getRealPathFromUri, which tries several ways of resolving it to a path. It then writes the
 * path to preferences, shows a test text field in a dialog, and offers a copy button. That button
 * re-encodes the image into the app's data directory and points the stored path at the copy
 * instead. rootLayout is built in onCreate and replaced by onActivityResult and the copy handler.
 */
package typekeyboard.sinhala.singlish.sinhalakeyboard;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

public class ImagePickerActivity extends Activity {
	/**
	 * Vertical container created in onCreate; onActivityResult and the copy handler clear and
	 * refill it, so it must exist before a picker result arrives.
	 */
	LinearLayout rootLayout;
	/**
	 * Returns false for a null path and for any error while checking, so callers can pass the raw
	 * result of any resolver and treat every failure alike.
	 */
	private Boolean fileExists(final String path)
	{
		boolean exists = false;
		try {
			if(path != null) 
			{
				if (new File(path).exists())
				{
					exists = true;
				}
			}
		} catch (Throwable e) {

		}
		return exists;
	}

	/**
	 * Reads the "_data" column from the first row that matches. It returns null when the cursor is
	 * null or empty, or when the query throws; the cursor is closed in every case.
	 */
	private String getDataColumn(Context context, Uri uri, String selection,
			String[] selectionArgs) {
		String result = null;
		try 
		{
			Cursor cursor = null;
			final String column = "_data";
			final String[] projection = {column};
			try {
				cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,null);
				if (cursor != null && cursor.moveToFirst()) {

					final int column_index = cursor.getColumnIndexOrThrow(column);
					result = cursor.getString(column_index);
				}
			} 
			finally {
				if (cursor != null)
					cursor.close();
			}

		} catch (Throwable e) 
		{


		}

		return result;
	}


	/**
	 * Resolves the URI in two queries. The first reads the first column of the first row and keeps
	 * the text after the last colon, so "image:42" becomes "42". The second looks up that id among
	 * external images and reads its DATA column. Any failure, including an empty cursor, leaves
	 * the result null.
	 */
	private String getPathFromMediaId(Uri uri)
	{
		String path = null;
		Cursor cursor = null;
		try{
			cursor = getContentResolver().query(uri, null, null, null, null);
			cursor.moveToFirst();
			String document_id = cursor.getString(0);
			document_id = document_id.substring(document_id.lastIndexOf(":") + 1);
			cursor.close();

			// The first cursor is already closed here, and this assignment replaces it, so the
			// finally block only closes the second cursor.
			cursor = getContentResolver().query(
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, android.provider.MediaStore.Images.Media._ID + " = ? ", new String[]{document_id}, null);
			cursor.moveToFirst();
			path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
			cursor.close(); 

		}
		catch(Throwable e)
		{

		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
		return path;
	}
	/**
	 * Handles three kinds of document URIs (external storage, downloads and media), then plain
	 * content and file URIs. It returns null for any other kind and for any exception, such as a
	 * document id that has no colon.
	 */
	private String getPathFromDocument(Context context, Uri uri)
	{
		String path=null;
		try{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) 
			{
				// DocumentProvider
				if (isExternalStorageDocument(uri)) {
					final String docId = DocumentsContract.getDocumentId(uri);
					final String[] split = docId.split(":");
					final String type = split[0];
					// For example, document id "primary:DCIM/a.jpg" becomes the external storage
					// directory followed by "/DCIM/a.jpg".
					if ("primary".equalsIgnoreCase(type)) 
					{
						path = Environment.getExternalStorageDirectory() + "/"
								+ split[1];
					} 
					else 
					{
						// Volumes other than the primary one are resolved through an environment
						// variable; which variable is used depends on whether external storage is
						// removable.
						path = System.getenv(Environment.isExternalStorageRemovable()? "EXTERNAL_STORAGE" : "SECONDARY_STORAGE") + "/" + split[1];
					}
				} 
				else if (isDownloadsDocument(uri))
				{
					final String id = DocumentsContract.getDocumentId(uri);
					// Long.valueOf throws on a non-numeric id; the outer catch then returns null.
					final Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
					path = getDataColumn(context, contentUri, null, null);
				} 

				else if (isMediaDocument(uri)) 
				{
					final String docId = DocumentsContract.getDocumentId(uri);
					final String[] split_ = docId.split(":");
					final String type = split_[0];

					Uri contentUri_ = null;
					// A type other than image, video or audio leaves the URI null, and
					// getDataColumn then returns null.
					if ("image".equals(type)) 
					{
						contentUri_ = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
					} 
					else if ("video".equals(type)) 
					{
						contentUri_ = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
					} 
					else if ("audio".equals(type)) 
					{
						contentUri_ = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
					}
					final String selection_ = "_id=?";
					final String[] selectionArgs_ = new String[] {split_[1]};

					path = getDataColumn(context, contentUri_, selection_, selectionArgs_);
				}   
			} 
			else if ("content".equalsIgnoreCase(uri.getScheme())) {

				// For the photos-provider authority, the last path segment is used as the path
				// without any query.
				path = isGooglePhotosUri(uri) ? uri.getLastPathSegment() : getDataColumn(context, uri, null, null);

			} 
			else if ("file".equalsIgnoreCase(uri.getScheme())) 
			{
				path = uri.getPath();
			}
		}
		catch (Throwable e){

		}
		return path;
	}
	private String getRealPathFromUri(Uri uri)
	{
		String realPath = null;
		try{

			if(uri.toString().contains("file://"))
			{
				realPath = uri.toString().replace("file://", "");
				if (!fileExists(realPath))
				{
					realPath = null;
				}
			}
			if(realPath==null)
			{
				realPath = getDataFromCursor(uri);
				if (!fileExists(realPath))
				{
					realPath = null;
				}
			}
			if(realPath==null)
			{
				realPath = getPathFromMediaId(uri);
				if (!fileExists(realPath))
				{
					realPath = null;
				}
			}
			if(realPath==null)
			{
				realPath = getPathFromDocument(getBaseContext(),uri);
				if (!fileExists(realPath))
				{
					realPath = null;
				}
			}
			if(realPath==null)
			{
				// Last resort for external-storage documents: the volume name and relative path
				// are taken from the document id and joined under /storage.
				if(uri.toString().contains("com.android.externalstorage.documents/document") && Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2){
					final String volume; 
					final String relativePath;
					final String docId = DocumentsContract.getDocumentId(uri);
					final String[] split = docId.split(":");
					volume =  split[0];
					relativePath =  split[1];
					// For example, document id "1234-ABCD:Pictures/x.jpg" gives
					// "/storage/1234-ABCD/Pictures/x.jpg". It is kept only if that file exists.
					final String storagePath = "/storage/" + volume +"/" + relativePath;
					if (fileExists(storagePath))
					{
						realPath = storagePath;
					}
				}
			}
		}
		catch(Throwable e)
		{

		}

		return realPath;
	}

	/**
	 * @param uri
	 *            The Uri to check.
	 * @return Whether the Uri authority is ExternalStorageProvider.
	 */
	private static boolean isExternalStorageDocument(Uri uri) {
		return "com.android.externalstorage.documents".equals(uri.getAuthority());
	}

	/**
	 * @param uri
	 *            The Uri to check.
	 * @return Whether the Uri authority is DownloadsProvider.
	 */
	private static boolean isDownloadsDocument(Uri uri) {
		return "com.android.providers.downloads.documents".equals(uri.getAuthority());
	}

	/**
	 * @param uri
	 *            The Uri to check.
	 * @return Whether the Uri authority is MediaProvider.
	 */
	private static boolean isMediaDocument(Uri uri) {
		return "com.android.providers.media.documents".equals(uri.getAuthority());
	}

	/**
	 * @param uri
	 *            The Uri to check.
	 * @return Whether the Uri authority is Google Photos.
	 */
	private static boolean isGooglePhotosUri(Uri uri) {
		return "com.google.android.apps.photos.content".equals(uri.getAuthority());
	}
	/**
	 * Queries the URI directly for the DATA column. An exception, such as a null cursor or a
	 * missing column, is swallowed and yields null.
	 */
	private String getDataFromCursor(Uri uri)
	{
		Cursor cursor=null;
		String result = null;
		try 
		{
			String[] projection = { MediaStore.Images.Media.DATA };
			
			cursor = getContentResolver().query(uri, projection, null, null, null);
			int column_index=
					cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

			cursor.moveToFirst();
			result = cursor.getString(column_index);
		} 
		catch (Exception e) 
		{
			// Eat it

		}
		finally 
		{
			if (cursor != null)
				cursor.close();
		}
		return result;
	}
	/**
	 * Only request code 106, the code that both picker intents in onCreate use, is handled. A null
	 * intent, a missing URI, an unresolved path or a non-existent file ends silently without
	 * changing the screen.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) 
		{
		case (106) : 
		{ 
			if (data == null) 
			{

			}
			else
			{
				try
				{

					if(data.getData() == null)
					{

					}
					else{	
						final String path = getRealPathFromUri(data.getData());
						if (path == null)
						{
						}
						else
						{
							// Paths of four characters or fewer are ignored without any message.
							if(path.length() > 4)
							{

								if (new File(path).exists())
								{			
									// Clearing the layout also removes the select button and the
									// info text, so this screen then shows only the result message
									// and the copy button.
									rootLayout.removeAllViews();		
									final SharedPreferences prefs =getSharedPreferences("im", Context.MODE_PRIVATE);
									SharedPreferences.Editor pre_editor = prefs.edit();

									// "kp" is set to "kf" when it is absent (read as "nt") or
									// equal to "kk"; any other stored value is left unchanged.
									if (prefs.getString("kp", "nt") == null)
									{
										pre_editor.putString("kp", "kf");
									}else if (prefs.getString("kp", "nt").equals("kk")) 
									{
										pre_editor.putString("kp", "kf");
									}else if (prefs.getString("kp", "nt").equals("nt")) 
									{
										pre_editor.putString("kp", "kf");
									}else
									{
									}


									// The original picked path is stored here; the copy handler
									// may later replace it with the path of the copy.
									pre_editor.putString("bg", "PIC");
									pre_editor.putString("ur", path);
									pre_editor.apply();

									// The message joins a fixed Sinhala prefix, the resolved path
									// and a second fixed line.
									final TextView messageView = new TextView(this);			
									String message = "යෙදීම සාර්ථකයි! ".concat(path).concat("\n \u0dc0\u0dda\u0d9c\u0dc0\u0dad\u0dca \u0d9a\u0dd2\u0dbb\u0dd3\u0db8\u0da7 \u0d85\u0dc0\u0dc1\u0dca\u200d\u0dba \u0db1\u0db8\u0dca \u0d87\u0db4\u0dca \u0d91\u0d9a\u0da7 \u0da1\u0dcf\u0dba\u0dcf\u0dbb\u0dd6\u0db4\u0dba \u0db4\u0dd2\u0da7\u0db4\u0dad\u0dca \u0d9a\u0dbb\u0db1\u0dca\u0db1.") ;
									messageView.setText(message);

									final EditText testText = new EditText(this);
									testText.setEms(15);
									testText.setText("Test Text, To Refresh change /පරිවර්තනය වීමට #!%,සි,En ඔබන්න");
									// A title-less dialog holding an editable test text is shown
									// straight away, on top of this activity.
									final Dialog dialog = new Dialog(this);

									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

									dialog.setContentView(testText);

									dialog.show();

									final LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.WRAP_CONTENT,
											LinearLayout.LayoutParams.WRAP_CONTENT);

									// The background drawable is only applied from Jelly Bean
									// onward; older versions keep the default button look.
									final Button copyButton = new Button(this);
									copyButton.setPadding(25, 0, 20, 0);
									copyButton.setText("Copy To App");
									copyButton.setLayoutParams(mLayoutParams);
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
										copyButton.setBackground(getResources().getDrawable(R.drawable.ddf));
									}

									// Re-encodes the picked image as a JPEG at quality 100 into
									// skp.jpg. Preferences and the screen change only after the
									// file is written; any error shows a "Copy failed" toast
									// instead.
									View.OnClickListener copyListener = new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											FileOutputStream fOut = null;
											try
											{
												Bitmap bitmap ;
												final BitmapFactory.Options options = new BitmapFactory.Options();
												options.inSampleSize=1;

												// inSampleSize 1 decodes the image at full
												// resolution.
												bitmap = BitmapFactory.decodeFile(path,options);

												// The copy always goes to skp.jpg in the app's data
												// directory and overwrites any earlier copy. If
												// decoding fails, bitmap is null, the catch reports the
												// failure and the preferences are left unchanged.
												fOut = new FileOutputStream(Environment.getDataDirectory() + "/data/" + getPackageName() + "/skp.jpg");

												// Scale down so that the longer side is at most 1920 px
												if (bitmap.getWidth()>1920||bitmap.getHeight()>1920)

												{
													Bitmap resizedbitmap;
													if(bitmap.getWidth()>bitmap.getHeight()){
														// For example, 4000x3000 gives a ratio of 4000/1920
														// ≈ 2.083, so the height becomes (int)(3000/2.083) =
														// 1440 and the result is 1920x1440. A portrait
														// 3000x4000 image becomes 1440x1920 in the other
														// branch.
														final float ratio =(float) bitmap.getWidth()/1920;

														final int scaledHeight=(int) (bitmap.getHeight()/ratio);

														resizedbitmap =Bitmap.createScaledBitmap(bitmap, 1920, scaledHeight, false);

													}
													else
													{
														final float ratio =(float) bitmap.getHeight()/1920;							

														final int scaledWidth=(int) (bitmap.getWidth()/ratio);

														resizedbitmap =Bitmap.createScaledBitmap(bitmap, scaledWidth, 1920, false);

													}

													resizedbitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
												}else{	
													bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);											

												}

												// The same keys as in onActivityResult are written,
												// but "ur" now names the copy, so later readers of
												// "ur" use skp.jpg rather than the picked file.
												final SharedPreferences prefs1 =getSharedPreferences("im", Context.MODE_PRIVATE);

												SharedPreferences.Editor pre_editor = prefs1.edit();

												pre_editor.putString("bg", "PIC");
												pre_editor.putString("ur", Environment.getDataDirectory() + "/data/" + getPackageName() + "/skp.jpg");

												// Unlike the earlier block, there is no null check
												// here; "kp" again becomes "kf" only when it is
												// absent or equal to "kk".
												if ((prefs1.getString("kp", "nt").equals("kk")))
												{
													pre_editor.putString("kp", "kf");
												}else if ((prefs1.getString("kp", "nt").equals("nt")))
												{
													pre_editor.putString("kp", "kf");
												}else
												{
												}
												pre_editor.apply();

												// Removes the copy button and the first message and
												// leaves only the short success text.
												rootLayout.removeAllViews();		

												TextView messageView = new TextView(ImagePickerActivity.this);			
												String message = "යෙදීම සාර්ථකයි! ";
												messageView.setText(message);

												final EditText testText = new EditText(ImagePickerActivity.this);
												testText.setEms(15);
												testText.setText("Test Text, To Refresh change /පරිවර්තනය වීමට #!%,සි,En ඔබන්න");
												Dialog dialog = new Dialog(ImagePickerActivity.this);

												dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

												dialog.setContentView(testText);

												dialog.show();

												rootLayout.addView(messageView);
											}
											catch (Throwable e){
												Toast.makeText(ImagePickerActivity.this, "Copy failed", Toast.LENGTH_LONG).show();
											}
											finally
											{
												// The stream is closed whether or not the copy
												// succeeded; an error on close is ignored.
												try { if (fOut != null) fOut.close(); } catch (Throwable e) { }
											}
										}
									};
									copyButton.setOnClickListener(copyListener); 
									rootLayout.addView(messageView);	
									rootLayout.addView(copyButton);	
								}
								else
								{

								}
							}
							else
							{

							}
						}
					}



				}
				catch (Throwable e)
				{

				}
			}
		}


		}
	}

	/**
	 * Builds the whole screen in code without a layout file: the select button first, then an info
	 * text in Sinhala padded at the sides.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		rootLayout = new LinearLayout(this);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		setContentView(rootLayout);
		Button selectButton = new Button(this);
		selectButton.setText("Select a Picture");
		selectButton.setBackground(getResources().getDrawable(R.drawable.helaakuru));
		selectButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// From Android M onward, if write-storage permission is missing, the click only
				// requests it with code 124 and returns. The picker opens only on a click made
				// while the permission is granted.
				if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
					if (checkSelfPermission(
							Manifest.permission.WRITE_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED) {

						requestPermissions(
								new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 124);
						return;
					}
				}
				try
				{
					// Tries the gallery pick action first. If starting it throws, for example
					// because no app handles it, the catch falls back to a GET_CONTENT chooser for
					// any image type with the same request code.
					Intent intent = new Intent(Intent.ACTION_PICK,  
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);  
					startActivityForResult(intent, 106);
				}
				catch(Throwable e)
				{
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(Intent.createChooser(intent, "Select a Picture"), 106);

				} 

			}
		});

		rootLayout.addView(selectButton);	

		final TextView infoView = new TextView(this);
		infoView.setText("*අකුරු කැපී පෙනීමට තරමක් අඳුරු ජායාරූපයක් යොදා ගන්න.\n*නිවරදිව යතුරුපුවරුවේ දිග පළලට ගැලපෙන ජායාරූපයක් යොදා ගන්න. විකල්ප ලෙස ජායාරූප සකසන යෙදුමකින් කපා ගන්න(Crop).");
		infoView.setPadding(29, 0, 29, 0);

		rootLayout.addView(infoView);


	}

}
