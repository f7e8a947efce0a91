/*
 * Serves friends, profiles and avatars rows from an SQLite database through content URIs, and
 * serves avatar images and raw resources as file descriptors. onCreate prepares a hidden cache
 * directory on external storage (or under /data when none is mounted), moves loose files from two
 * older directories into it, then builds the database helper and the shared avatar loader. Each
 * CRUD method maps the URI to a code with one static matcher and then picks a table and a
 * selection. Avatar inserts and updates queue an image download, and openAssetFile later reads the
 * cached av<uid>.png or falls back to a default drawable.
 */
package com.elrefen.android.client.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.elrefen.android.AvatarRetriever;
import com.elrefen.android.client.R;
import com.elrefen.android.client.data.AvatarsContract;
import com.elrefen.android.client.data.FriendsContract;
import com.elrefen.android.client.data.ProfileUris;
import com.elrefen.android.client.ElrefenSession;
import com.elrefen.comms.ElrefenConnectionMonitor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Vector;

public class ElrefenProvider extends ContentProvider {

	// Used for the UriMatcher
	private static final int FRIENDS = 2;
	private static final int FRIEND_ID = 3;
	private static final int PROFILES = 4;
	private static final int PROFILE_ID = 5;
	private static final int AVATARS = 6;
	private static final int AVATAR_ID = 7;
	private static final int NOTIFICATIONS = 8;
	private static final int NOTIFICATION_ID = 9;
	private static final int AVATAR_UID = 10;
	private static final int AVATAR_UID_FILENAME = 11;
	private static final int FILE_ID = 12;
	private static final int PROFILE_AND_THEIR_FRIENDS = 13;

	/**
	 * Set in onCreate and shared by every instance; downloadAvatar calls it directly, so onCreate
	 * must have run before any avatar insert or update.
	 */
	private static AvatarRetriever avatarLoader;

	/**
	 * Avatar images live here as "av" + uid + ".png"; openAssetFile and updateAvatar both build
	 * names this way, so the two patterns must stay identical.
	 */
	protected File cacheDir;

	// Authority for the Uri's
	private static final String AUTHORITY = "com.elrefen.android.client.provider.ElrefenProvider";

	/**
	 * Assigned only by insert, which refreshes it from the helper on every call.
	 */
	private SQLiteDatabase database;
	private Context context;

    //UriMatcher
	private static final UriMatcher uriMatcher;
	static {
		// URIs that match no pattern give NO_MATCH, so every switch below falls to its default
		// branch for them; '#' accepts only a numeric segment.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(AUTHORITY, "friends", FRIENDS);
		uriMatcher.addURI(AUTHORITY, "friends/#", FRIEND_ID);
        uriMatcher.addURI(AUTHORITY, "profiles", PROFILES);
		uriMatcher.addURI(AUTHORITY, "profiles/#", PROFILE_ID);
        uriMatcher.addURI(AUTHORITY, "profileandfriends/#", PROFILE_AND_THEIR_FRIENDS);
        uriMatcher.addURI(AUTHORITY, "avatars", AVATARS);
		uriMatcher.addURI(AUTHORITY, "avatars/#", AVATAR_ID);
		uriMatcher.addURI(AUTHORITY, "avatars/uid/#", AVATAR_UID);
		// Here the uid is the second-to-last segment, e.g. avatars/uid/42/file, while AVATAR_UID
		// ends with it, e.g. avatars/uid/42.
		uriMatcher.addURI(AUTHORITY, "avatars/uid/#/file", AVATAR_UID_FILENAME);
		uriMatcher.addURI(AUTHORITY, "notifications", NOTIFICATIONS);
		uriMatcher.addURI(AUTHORITY, "notifications/#", NOTIFICATION_ID);
		uriMatcher.addURI(AUTHORITY, "asset/#", FILE_ID);
	}

	/**
	 * Built in onCreate; every query, insert, update, delete and bulkInsert opens its database
	 * through this helper.
	 */
	private ElrefenDatabaseHelper dbHelper;

	/**
	 * Prepares the storage directories before the database helper exists. The return value is
	 * always true, since a freshly constructed helper is never null.
	 */
	@Override
	public boolean onCreate() {

		context = getContext();

		String packageName = context.getPackageName();
		// With storage mounted the cache path becomes /sdcard/data/<package>/files/.cache;
		// otherwise the same path sits under /data.
		final String mountedExtStorage = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? "/sdcard" : "/data";

		Environment.getExternalStorageState();

		cacheDir = new File(mountedExtStorage+"/data/"+packageName+"/files/"+".cache");
		// The migration runs only while .cache is absent, so it happens once; later starts skip
		// straight to the Photos directory.
		if(!cacheDir.exists()){
			File old = new File(mountedExtStorage+"/data/"+packageName+"/files");
			if(old.exists()){
				// We create the hidden dir and we move old cache files there
				cacheDir.mkdirs();
				// .cache is created inside this same files directory before listing, and the
				// isDirectory check keeps it (and any other subdirectory) from being moved into
				// itself.
				final File[] children = old.listFiles();
				for (File file : children) {
					if(!file.isDirectory()){
						file.renameTo(new File(cacheDir,file.getName()));
					}
				}
			} else {
				cacheDir.mkdirs();
			}

			// A second older location, files/cache, is drained into .cache the same way.
			old = new File(mountedExtStorage+"/data/"+packageName+"/files/cache");
			if(old.exists()){
				// We create the hidden dir and we move old cache files there
				cacheDir.mkdirs();
				final File[] children = old.listFiles();
				for (File file : children) {
					if(!file.isDirectory()){
						file.renameTo(new File(cacheDir,file.getName()));
					}
				}
			} else {
				if(!cacheDir.exists()){
					cacheDir.mkdirs();
				}
			}

			// The .nomedia marker tells Android's media scanner not to index the cached avatar
			// images; a failure to create it is only logged.
			File f = new File(cacheDir,".nomedia");
			if(!f.exists()){
				try {
					f.createNewFile();
				} catch (IOException e) {
					Log.e("ElrefenDataBaseHelper", "Can't write no media flag file ("+f+")!", e);
				}
			}
		}
		// The Photos directory is checked on every start, independently of the cache migration.
		File f = new File(mountedExtStorage+"/data/"+packageName+"/files/Elrefen Photos");
		if(!f.exists()){
			if(!f.mkdirs()){
				Log.e("ElrefenDataBaseHelper", "Can't create Photos dir("+f+")!");
			}
		}

		ElrefenConnectionMonitor.refreshState(context);

		dbHelper = new ElrefenDatabaseHelper(context);
		avatarLoader = AvatarRetriever.getInstance(context);
		
		return (dbHelper != null);
	}

	/**
	 * Resolves three URI kinds to a descriptor and returns null for all others, including plain
	 * avatars/# and the table URIs.
	 */
	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {		
		AssetFileDescriptor afd;
		switch (uriMatcher.match(uri)) {
			case FILE_ID: {
							
				String path = uri.getLastPathSegment();
				// The last segment is taken as a raw resource id, so asset/17 opens resource 17; a
				// non-numeric segment cannot reach here because '#' matched only digits.
				Integer id = Integer.parseInt(path);
				afd = context.getResources().openRawResourceFd(id); 
				
				break;
			}
			case AVATAR_UID: {

				String path = uri.getLastPathSegment();
				// avatars/uid/42 opens cacheDir/av42.png, or a default avatar when that file is
				// absent.
				final File file = new File(cacheDir,"av"+String.valueOf(path)+".png");
				afd = openAvatarFile(uri, file, mode);
				
				break;
			}
			case AVATAR_UID_FILENAME: {
								
				// For avatars/uid/42/file the segments are [avatars, uid, 42, file]; size()-2 is
				// index 2, giving "42".
				String path = uri.getPathSegments().get(uri.getPathSegments().size()-2);					
				final File file = new File(cacheDir,"av"+String.valueOf(path)+".png");
				afd = openAvatarFile(uri, file, mode);
				
				break;
			}			
			default:
				Log.w("ElrefenDataBaseHelper", "Can't open file '"+uri.toString()+"'. Unknown URI!");
				afd = null;
		}

		
		return afd;
	}

	@Override
	public String getType(Uri uri) {
		String type;
		// Only the list and single-row codes of three tables get a type; matched codes such as
		// AVATAR_UID, NOTIFICATIONS and PROFILE_AND_THEIR_FRIENDS fall to default and give null.
		switch (uriMatcher.match(uri)) {
		case FRIENDS:
		case PROFILES:
		case AVATARS:
			type = "com.elrefen.android.client.provider.ElrefenProvidervnd.android.cursor.dir/item";
			break;
		case FRIEND_ID:
		case PROFILE_ID:
		case AVATAR_ID:
			type = "vnd.android.cursor.item/item";
			break;
		default:
			Log.w("ElrefenDataBaseHelper", "Can't know the type of '"+uri.toString()+"'. Unknown URI!");
			return null;
		}

		return type;
	}
	
	/**
	 * Returns null for unmatched codes and when SQLite throws an SQLException, so callers must
	 * null-check the cursor.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder queryBuilder = null;
		SQLiteDatabase db = null;
		try {
			queryBuilder = new SQLiteQueryBuilder();
			db = dbHelper.getReadableDatabase();
			int uriType = uriMatcher.match(uri);

			switch (uriType) {
                case FRIENDS:
                    queryBuilder.setTables("friends");
                    return queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
                case FRIEND_ID:
                    queryBuilder.setTables("friends");
                    // Adding the ID to the original query
                    String myselection = "_id" + "=?";
                    String[] myselectionargs = new String[]{uri.getLastPathSegment()};
                    return queryBuilder.query(db, projection, myselection, myselectionargs, null, null, sortOrder);

                case PROFILES:
					queryBuilder.setTables("profiles");
					return queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
                case PROFILE_ID:
					queryBuilder.setTables("profiles");
					// Adding the ID to the original query
					myselection = "_id" + "=?";
					myselectionargs = new String[] { uri.getLastPathSegment() };
					return queryBuilder.query(db, projection, myselection, myselectionargs, null, null, sortOrder);

                case AVATARS:
					queryBuilder.setTables("avatars");
					return queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
                case AVATAR_ID:
					queryBuilder.setTables("avatars");
					// Adding the ID to the original query
					myselection = "_id" + "=?";
					myselectionargs = new String[] { uri.getLastPathSegment() };
					return queryBuilder.query(db, projection, myselection, myselectionargs, null, null, sortOrder);
                case AVATAR_UID:
					queryBuilder.setTables("avatars");
					// This filters on the uid column, not _id, so avatars/uid/42 finds the avatar
					// row belonging to user 42.
					myselection = "uid=?";
					myselectionargs = new String[] { uri.getLastPathSegment() };
					Cursor c = queryBuilder.query(db, projection, myselection, myselectionargs, null, null, sortOrder);
					return c;

                // Produces one cursor holding the user's friends rows followed by their own
                // profile row, as a UNION of two subqueries built with the same projection.
                case PROFILE_AND_THEIR_FRIENDS:
					queryBuilder.setTables("friends");
					// Adding the ID to the original query
					String selection_copy;
					String[] args;
					// A caller selection is ANDed ahead of the id filter, so the id placeholder
					// always comes last.
					if (selection == null || selection.equals("")){
						selection_copy = "friendof_uid"+"=?";
						args = new String[]{uri.getLastPathSegment()};
                    }
					else{
						selection_copy = selection + " AND "+"friendof_uid"+"=?";;
						if (selectionArgs == null){
							args = new String[]{uri.getLastPathSegment()};
                        }
						else{
							args = new String[selectionArgs.length + 1];
							System.arraycopy( selectionArgs, 0, args, 0, selectionArgs.length );
							args[args.length - 1] = uri.getLastPathSegment();
						}
					}

					// buildQuery only produces SQL text with ? placeholders; the values are bound
					// later by rawQuery.
					String friendsquery = queryBuilder.buildQuery(projection, selection_copy, args, null, null, null, null);
					
					queryBuilder.setTables("profiles");

					SQLiteQueryBuilder profilesQueryBuilder = new SQLiteQueryBuilder();
					profilesQueryBuilder.setTables("profiles");
					
					// Adding the ID to the original query					
					if (selection == null || selection.equals("")){
						selection_copy = "uid"+"=?";;
						args = new String[]{uri.getLastPathSegment()};
                    }
					else{
						selection_copy = selection + " AND "+"uid"+"=?";;
						if (selectionArgs == null){
							args = new String[]{uri.getLastPathSegment()};
                        }
						else{
							args = new String[selectionArgs.length + 1 ];
							System.arraycopy( selectionArgs, 0, args, 0, selectionArgs.length );
							args[args.length -1 ] = uri.getLastPathSegment();
						}
					}					
					
					String profilesquery = profilesQueryBuilder.buildQuery(projection, selection_copy, args, null, null, null, null);
					
					String [] querys =	new String[]{friendsquery,profilesquery};
					
					// rawQuery binds these positionally across the union, one copy of the id per
					// subquery; for profileandfriends/42 with no selection both friendof_uid=? and
					// uid=? receive "42".
					String[] selection_args = new String[]{uri.getLastPathSegment(),uri.getLastPathSegment()};;
					// buildUnionQuery joins the two subqueries with UNION and appends sortOrder to
					// the whole result; no limit is applied.
					String query = queryBuilder.buildUnionQuery(querys, sortOrder, null);				
					Cursor result = db.rawQuery(query, selection_args);
					return result;
			}

			return null;
		} catch (SQLException e) {
			Log.e("ElrefenDataBaseHelper", "Error opening database",e);
			return null;
		}
	}

	/**
	 * Returns the new row's URI built from the table's contract URI plus the row id, or null on an
	 * unknown URI, a failed insert or an SQLException.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri myUri = null;
		long id = -1l;
		try {
			database = dbHelper.getWritableDatabase();

			int uriType = uriMatcher.match(uri);
			switch (uriType) {
                case FRIENDS:
                    id = database.insert("friends", "", values);
                    // SQLiteDatabase.insert returns -1 on failure, so only a positive row id
                    // yields a URI.
                    if (id > 0) {
                        myUri = ContentUris.appendId(FriendsContract.FRIENDS_URI.buildUpon(), id).build();
                    }
                    break;
                case FRIEND_ID:
                    id = database.insert("friends", "", values);
                    if (id > 0) {
                        myUri = ContentUris.appendId(FriendsContract.FRIENDS_URI.buildUpon(), id).build();
                    }
                    break;

                case PROFILES:
					id = database.insert("profiles", "", values);
					if (id > 0) {
						myUri = ContentUris.appendId(ProfileUris.profilesUri.buildUpon(), id).build();
                    }
					break;
                case PROFILE_ID:
					id = database.insert("profiles", "", values);
					if (id > 0) {
						myUri = ContentUris.appendId(ProfileUris.profilesUri.buildUpon(), id).build();
                    }
					break;

                case AVATARS:
				case AVATAR_ID:
				case AVATAR_UID:
					// All three avatar codes insert into the same table; the URI's id or uid is
					// not used, so values must already carry uid, url, x and y for the download
					// request.
					id = database.insert("avatars", "", values);
					if (id > 0) {
						myUri = ContentUris.appendId(AvatarsContract.AVATARS_URI.buildUpon(), id).build();
                        // The avatar row is stored, now fetch its image
                        downloadAvatar(values.getAsLong("uid"), values.getAsString("url"), values.getAsInteger("x"), values.getAsInteger("y"));
                    }
					break;				
			default:
				Log.w("ElrefenDataBaseHelper", "Can't insert '"+uri.toString()+"'. Unknown URI!");
				return null;
			}
		} catch (SQLException e) {
			Log.e("ElrefenDataBaseHelper", "Error inserting in database",e);
			return null;
		}

		return myUri;
	}
	
	/**
	 * Whole-table URIs return right after the update without notifying observers; single-row URIs
	 * notify observers afterwards, except FRIEND_ID, which returns early when no row changed.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection,String[] selectionArgs) {

		SQLiteDatabase db = null;
		int res = 0;
		int uriType;
		String avatarUid = null;
		try {
			db = dbHelper.getWritableDatabase();

			uriType = uriMatcher.match(uri);
			switch (uriType) {
                case FRIENDS:
                    res = db.update("friends", values, selection, selectionArgs);
                    return res;
                case FRIEND_ID:
                    res = db.update("friends", values, "_id" + "=?", new String[]{uri.getLastPathSegment()});
                    if (res <= 0) {
                        return res;
                    }
                    break;

                case PROFILES:
					res = db.update("profiles", values, selection, selectionArgs);
					return res;
                case PROFILE_ID:
					res = db.update("profiles", values, "_id" + "=?", new String[]{uri.getLastPathSegment()});
					break;

                case AVATARS:
					// Avatar updates go through updateAvatar, which may also insert a row and
					// queue image downloads.
					res = updateAvatar(db,uri,values,selection,selectionArgs);
					return res;
                case AVATAR_ID:
					res = updateAvatar(db,uri,values,"_id" + "=?", new String[] { uri.getLastPathSegment() });
					break;
                case AVATAR_UID:
					avatarUid = uri.getLastPathSegment();
					res = updateAvatar(db,uri,values,"uid" + "=?", new String[] { avatarUid});
					break;
			default:
				Log.w("ElrefenDataBaseHelper", "Can't know the type of '"+uri.toString()+"'. Unknown URI!");
				return 0;
			}

		} catch (SQLException e) {
			Log.e("ElrefenDataBaseHelper", "Error opening database",e);
			return res;
		}

		try {
			if(uriType == AVATAR_UID){
				// The uid is appended once more to the already uid-terminated URI, so
				// avatars/uid/42 notifies observers of avatars/uid/42/42.
				getContext().getContentResolver().notifyChange(Uri.withAppendedPath(uri, avatarUid),null);
            }
			else{
				getContext().getContentResolver().notifyChange(uri,null);
            }
		} catch (SQLException e) {
			Log.e("ElrefenDataBaseHelper", "Error opening database",e);
			return res;
		}		
		
		return res;
	}
	
	/**
	 * Overwrites values' uid with the URI's last segment parsed as a long, then reads the current
	 * row through query with the same URI and selection. When a row exists it is updated, and a
	 * download is queued if the image source changed; when none exists the values are inserted
	 * instead.
	 */
	private int updateAvatar(SQLiteDatabase db, Uri uri, ContentValues values, String selection, String[] selectionArgs){
		
		int ret;
		
		String uid;
		long uidLong;
		uid = uri.getLastPathSegment();
		uidLong = Long.parseLong(uid);
		values.put("uid", uidLong);

		Cursor c = this.query(uri, null, selection, selectionArgs, null);
		
		if (c.moveToFirst()){
			String url = values.getAsString("url");
			String urlold = c.getString(c.getColumnIndex("url"));
			
			// A url stored as the literal text "null" means no image source, so the row is updated
			// without queuing any download.
			if (url.equals("null")){
				ret = db.update("avatars", values, selection, selectionArgs);					
			}
			else{
				if (!url.equals(urlold)){
					// Si tiene una url asociada y cambia la imagen es un cambio => hay que cargarla nueva
					downloadAvatar(uidLong, url, values.getAsInteger("x"), values.getAsInteger("y"));
					ret = db.update("avatars", values, selection, selectionArgs);
				}
				else{
					// Si es la misma url, no es suficiente, para usar tambien x e y para saber q recorte usar
					int x = values.getAsInteger("x");
					int y = values.getAsInteger("y");
					int xold = c.getInt(c.getColumnIndex("x"));
					int yold = c.getInt(c.getColumnIndex("y"));
					if((xold != x) || (yold != y)){
						downloadAvatar(uidLong, url, x, y);
						ret = db.update("avatars", values, selection, selectionArgs);
					} else {
						ret = db.update("avatars", values, selection, selectionArgs);
							// Nothing changed, but a missing cached file or one under 300 bytes
							// (e.g. a 120-byte av42.png) is downloaded again.
							File file = new File(cacheDir,"av"+uidLong+".png");						
						if (!file.exists() || file.length()<300){
							downloadAvatar(uidLong, url, x, y);
						}
					}
				}	
			}
		} else {
			// With no existing row the values go through insert on the same URI, and one row is
			// reported without checking the insert result.
			insert(uri, values);
			downloadAvatar(uidLong, values.getAsString("url"), values.getAsInteger("x"), values.getAsInteger("y"));
			ret = 1;
		}
		
		// The cursor from query is closed on both branches before returning.
		c.close();
		
		return ret;
		
	}

	/**
	 * Returns the number of rows removed, or 0 for codes without a delete branch (such as
	 * AVATAR_UID) and on SQLException; observers are not notified.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int rows = 0;
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();

			int uriType = uriMatcher.match(uri);
			switch (uriType) {
                case FRIENDS:
                    rows = db.delete("friends", selection, selectionArgs);
                    break;
                case FRIEND_ID:
                    rows = db.delete("friends", "_id" + "=?", new String[]{uri.getLastPathSegment()});
                    break;

                case PROFILES:
					rows = db.delete("profiles", selection, selectionArgs);
					break;
                case PROFILE_ID:
					rows = db.delete("profiles", "_id" + "=?", new String[]{uri.getLastPathSegment()});
					break;

                case AVATARS:
					rows = db.delete("avatars", selection, selectionArgs);					
					break;	
                case AVATAR_ID:
					rows = db.delete("avatars", "_id" + "=?", new String[]{uri.getLastPathSegment()});					
                    break;
				default:
					Log.w("ElrefenDataBaseHelper", "Can't delete object '"+uri.toString()+"'. Unknown URI!");
			}
		} catch (SQLException e) {
			Log.e("ElrefenDataBaseHelper", "Error inserting in database",e);
		}

		return rows;
	}	
	
	/**
	 * Upserts friends: each value first updates the row keyed by the session profile's uid as
	 * friendof_uid plus the value's uid, and values that changed no row are inserted afterwards
	 * inside one transaction.
	 */
	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		int rows = 0;
		long id = 0;
		SQLiteDatabase db = null;
		SQLiteStatement stmt = null;
		try {
			db = dbHelper.getWritableDatabase();

 			switch (uriMatcher.match(uri)) {
				case FRIENDS:
				case FRIEND_ID:
					// update the friends that already exist, insert the rest
					Vector <ContentValues> toInsert = new Vector<ContentValues> ();
					for (ContentValues friend: values){
						// These updates run before beginTransaction, so they stay applied even if
						// the later inserts roll back.
						id = db.update("friends", friend, "friendof_uid=? AND uid=?",
								new String[]{String.valueOf(ElrefenSession.getProfile().getUid()),
								friend.getAsString("uid")});
						if (id == 0) toInsert.add(friend);
					}
					
					try{					
						db.beginTransaction();
						String value;
						int i; StringBuilder sb1, sb2;
						rows=0;
						Vector<Object> os = new Vector<Object>();
						Iterator<ContentValues> it = toInsert.iterator(); 
						while (it.hasNext()){
							// Builds the INSERT from each value's own keys in valueSet iteration
							// order, e.g. {uid=7, x=3} gives "insert into friends (uid ,x) values
							// (?,?)", so rows may carry different column sets.
							Set<Entry<String,Object>> cvs = it.next().valueSet();
							Iterator<Entry<String, Object>> it1 = cvs.iterator();
							sb1 = new StringBuilder();
							sb1.append("insert into "+"friends"+" (");
							sb2 = new StringBuilder(" values (");
							os.clear();
							boolean first = true;
							while (it1.hasNext()){
								Entry<String,Object> e1 = it1.next();
								sb1.append( (!first) ? (" ,"+e1.getKey()) : (""+e1.getKey()) );
								sb2.append( (!first)? " ,?":"?");
								os.add(e1.getValue());
								first = false;
							}
							sb1.append(")"+sb2+")");
							stmt = db.compileStatement(sb1.toString());
							for (i=0; i<os.size(); i++){
								// Every value is bound as its toString() text, leaving SQLite
								// column affinity to convert numbers.
								value = os.get(i).toString();
								stmt.bindString(i+1, value);
							}							
							if (stmt.executeInsert()==-1){
								Log.d("ElrefenDataBaseHelper","Insertion error "+stmt.toString());
							}							
							stmt.close();
							// The count grows for every executed statement, including those whose
							// executeInsert returned -1.
							rows = rows+1;
						}																		
						db.setTransactionSuccessful();			
						Log.d("ElrefenDataBaseHelper","FINISH DB");
					} catch (Exception e){
						// Any exception ends the transaction without setTransactionSuccessful, so
						// all inserts from this call are rolled back and 0 is returned.
						rows = 0;
						Log.e("ElrefenDataBaseHelper", "Transaction Error",e);
						return 0;
					} finally {
						db.endTransaction();
						if (stmt != null) stmt.close();
					}
					break;
				default:
					Log.w("ElrefenDataBaseHelper", "Can't insert '"+uri.toString()+"'. Unknown URI!");
					return 0;
			}
				
		} catch (SQLException e) {
			Log.e("ElrefenDataBaseHelper", "Error bulk inserting in database",e);
			return rows;
		}

		return rows;
	}

    /**
     * Hands the avatar of the given user to the avatar loader.
     * @param uid user id
     * @param filenameorurl filename or url of the avatar image
     * @param sx x value stored with the avatar
     * @param sy y value stored with the avatar
     */
	private static void downloadAvatar(long uid, String filenameorurl, Integer sx,Integer sy){
		// AvatarRetriever.getInstance in onCreate supplies this loader, and each call queues one
		// request carrying the uid, source and x/y values.
		avatarLoader.enqueue(uid, filenameorurl, sx, sy);
	}	


    /**
     * Opens the cached avatar file, or the default male/female avatar when it is not cached.
     */
    private AssetFileDescriptor openAvatarFile(Uri url, File file, String mode) throws FileNotFoundException {
        AssetFileDescriptor afd;
        if (!file.exists()) {
            String lazy;
            // Only the query parameter sex=1 selects the female default; a missing parameter or
            // any other value selects the male one.
            lazy = url.getQueryParameter("sex");
            if (lazy != null && lazy.equals("1")){
                afd = context.getResources().openRawResourceFd(R.drawable.avatar_female);
            } else{
                afd = context.getResources().openRawResourceFd(R.drawable.avatar_male);
            }
        } else {
            // Mode "r" (any case) opens read-only; every other mode opens read-write and creates
            // the file when needed.
            if(mode.equalsIgnoreCase("r")){
                afd = new AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 0, AssetFileDescriptor.UNKNOWN_LENGTH);
            } else {
                afd = new AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE), 0, AssetFileDescriptor.UNKNOWN_LENGTH);
            }
        }
        
        return afd;
    }
}
