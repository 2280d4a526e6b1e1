/*
 * Exposes ten tables of the "ForceLearning" database to other components through Android's content
 * provider interface, with one URI path per table under a single authority. A static UriMatcher
 * maps each path to an integer code, and every operation, getType included, switches on that code
 * to choose the table name it passes to FlowManager. Query sets the request URI as the returned
 * cursor's notification URI, and insert, bulk insert, update and delete call notifyChange on that
 * same URI, so observers of a table URI see writes made through this provider. Inserts and updates
 * take their conflict handling from the adapter obtained with the database and table names, not
 * from the caller.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.structure.g;

/**
 * The class is final, so none of its methods can be overridden, whether or not they are marked
 * final. Supporting a new table means adding a code constant, an addURI call, and a matching case
 * in getType, query, insert, bulkInsert, delete and update. A table missed in any of these is
 * rejected or ignored by that one operation only.
 */
public final class CompulsoryBase_Provider extends BaseContentProvider {

    /**
     * Every registered pattern uses this authority, so a URI with any other authority gets
     * NO_MATCH from the matcher. It then falls to the default branch of each switch.
     */
    private final static String AUTHORITY = "com.nd.hy.android.elearning.compulsory.provider";

    /**
     * The same literal is repeated in every FlowManager call below rather than read from this
     * method, so renaming the database means changing every occurrence.
     */
    @Override
    public final String getDatabaseName() {
        return "ForceLearning";
    }

    /**
     * Shared by all instances and threads. It is filled once in the static initializer and only
     * read afterwards, through match() in each operation.
     */
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Codes 0 to 9 are switch labels, so each must stay distinct. None may equal
     * UriMatcher.NO_MATCH (-1), or unmatched URIs would be routed to a table.
     */
    private static final int CommonTask_CONTENT_URI = 0;

    private static final int RecommendsBannerItem_CONTENT_URI = 1;

    private static final int TaskResource_CONTENT_URI = 2;

    private static final int StudyLog_CONTENT_URI = 3;

    private static final int RankChangeinfo_CONTENT_URI = 4;

    private static final int TaskDetailInfo_CONTENT_URI = 5;

    private static final int RankReportInfo_CONTENT_URI = 6;

    private static final int StudyTaskInfo_CONTENT_URI = 7;

    private static final int TaskRank_CONTENT_URI = 8;

    /**
     * The highest code in use, so a new table would take 10.
     */
    private static final int StudyStat_CONTENT_URI = 9;

    static {
        // UriMatcher compares path segments exactly and case-sensitively. Only the bare table path
        // is registered, so a path such as "CommonTask/5", with an id segment appended, matches no
        // pattern here.
        MATCHER.addURI(AUTHORITY, "CommonTask", CommonTask_CONTENT_URI);
        MATCHER.addURI(AUTHORITY, "RecommendsBannerItem", RecommendsBannerItem_CONTENT_URI);
        MATCHER.addURI(AUTHORITY, "TaskResource", TaskResource_CONTENT_URI);
        MATCHER.addURI(AUTHORITY, "StudyLog", StudyLog_CONTENT_URI);
        // The path keeps the lowercase "info" exactly as the table name literal used in every
        // operation below. The matcher and those literals must agree letter for letter.
        MATCHER.addURI(AUTHORITY, "RankChangeinfo", RankChangeinfo_CONTENT_URI);
        MATCHER.addURI(AUTHORITY, "TaskDetailInfo", TaskDetailInfo_CONTENT_URI);
        MATCHER.addURI(AUTHORITY, "RankReportInfo", RankReportInfo_CONTENT_URI);
        MATCHER.addURI(AUTHORITY, "StudyTaskInfo", StudyTaskInfo_CONTENT_URI);
        MATCHER.addURI(AUTHORITY, "TaskRank", TaskRank_CONTENT_URI);
        // Registration order does not affect matching here, because no pattern uses a wildcard and
        // no two patterns share a path.
        MATCHER.addURI(AUTHORITY, "StudyStat", StudyStat_CONTENT_URI);
    }

    /**
     * Returns a "vnd.android.cursor.dir/" type for every table, which by Android convention marks
     * a set of rows, never a single item. This fits the matcher, which has no per-id patterns.
     */
    @Override
    public final String getType(Uri uri) {
        // Example: a URI whose path is "TaskRank" matches code 8 and yields
        // "vnd.android.cursor.dir/TaskRank".
        switch (MATCHER.match(uri)) {
            case CommonTask_CONTENT_URI : return "vnd.android.cursor.dir/CommonTask";
            case RecommendsBannerItem_CONTENT_URI : return "vnd.android.cursor.dir/RecommendsBannerItem";
            case TaskResource_CONTENT_URI : return "vnd.android.cursor.dir/TaskResource";
            case StudyLog_CONTENT_URI : return "vnd.android.cursor.dir/StudyLog";
            case RankChangeinfo_CONTENT_URI : return "vnd.android.cursor.dir/RankChangeinfo";
            case TaskDetailInfo_CONTENT_URI : return "vnd.android.cursor.dir/TaskDetailInfo";
            case RankReportInfo_CONTENT_URI : return "vnd.android.cursor.dir/RankReportInfo";
            case StudyTaskInfo_CONTENT_URI : return "vnd.android.cursor.dir/StudyTaskInfo";
            case TaskRank_CONTENT_URI : return "vnd.android.cursor.dir/TaskRank";
            case StudyStat_CONTENT_URI : return "vnd.android.cursor.dir/StudyStat";
            // Unlike query, getType rejects an unknown URI by throwing. The message is the text
            // joined directly to the URI with no separator.
            default: throw new IllegalArgumentException("Unknown URI" + uri);
        }
    }

    /**
     * Passes the caller's projection, selection, selectionArgs and sortOrder through unchanged,
     * and only the table name varies by case. An unmatched URI produces no exception; it returns
     * null.
     */
    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        // Stays null when the URI matches no table, because this switch has no default branch.
        Cursor retCursor = null;
        switch (MATCHER.match(uri)) {
             case CommonTask_CONTENT_URI :
                 // The two null arguments between selectionArgs and sortOrder are fixed in every
                 // case; the caller's parameters cannot change them.
                 retCursor = FlowManager.a("ForceLearning").p().a("CommonTask", projection,
                            selection, selectionArgs
                     , null, null, sortOrder);
                 break;

             case RecommendsBannerItem_CONTENT_URI :
                 retCursor = FlowManager.a("ForceLearning").p().a("RecommendsBannerItem", projection,
                            selection, selectionArgs
                     , null, null, sortOrder);
                 break;

             case TaskResource_CONTENT_URI :
                 retCursor = FlowManager.a("ForceLearning").p().a("TaskResource", projection,
                            selection, selectionArgs
                     , null, null, sortOrder);
                 break;

             case StudyLog_CONTENT_URI :
                 retCursor = FlowManager.a("ForceLearning").p().a("StudyLog", projection,
                            selection, selectionArgs
                     , null, null, sortOrder);
                 break;

             case RankChangeinfo_CONTENT_URI :
                 // Routed by the same exact-case "RankChangeinfo" name that the matcher registers.
                 retCursor = FlowManager.a("ForceLearning").p().a("RankChangeinfo", projection,
                            selection, selectionArgs
                     , null, null, sortOrder);
                 break;

             case TaskDetailInfo_CONTENT_URI :
                 retCursor = FlowManager.a("ForceLearning").p().a("TaskDetailInfo", projection,
                            selection, selectionArgs
                     , null, null, sortOrder);
                 break;

             case RankReportInfo_CONTENT_URI :
                 retCursor = FlowManager.a("ForceLearning").p().a("RankReportInfo", projection,
                            selection, selectionArgs
                     , null, null, sortOrder);
                 break;

             case StudyTaskInfo_CONTENT_URI :
                 retCursor = FlowManager.a("ForceLearning").p().a("StudyTaskInfo", projection,
                            selection, selectionArgs
                     , null, null, sortOrder);
                 break;

             case TaskRank_CONTENT_URI :
                 retCursor = FlowManager.a("ForceLearning").p().a("TaskRank", projection,
                            selection, selectionArgs
                     , null, null, sortOrder);
                 break;

             case StudyStat_CONTENT_URI :
                 // Last table case. A table added later needs its own case here, or its queries
                 // fall through and return null.
                 retCursor = FlowManager.a("ForceLearning").p().a("StudyStat", projection,
                            selection, selectionArgs
                     , null, null, sortOrder);
                 break;

         }


        // Skips notification setup when no table matched, so the null result reaches the caller
        // without dereferencing it.
        if (retCursor != null) {
            // Registers the request URI on the cursor, so a later notifyChange on that URI from
            // insert, bulkInsert, update or delete lets the cursor's observers know the data
            // changed. Observers listen on the bare table URI, which is the same URI the write
            // methods notify.
            retCursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        // May be null for an unmatched URI, so callers of query must handle a null cursor.
        return retCursor;
    }

    /**
     * Inserts one row of values into the matched table and returns the request URI with the new id
     * appended. An unmatched URI throws IllegalStateException, not the IllegalArgumentException
     * used by getType and delete.
     */
    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        // Always overwritten in a matched case before use. The default branch throws, so this
        // starting value is never returned.
        long id = 0;
        Uri retUri = null;
        switch (MATCHER.match(uri)) {
        case CommonTask_CONTENT_URI : {
            // The adapter is fetched again on every call rather than cached. Its insert conflict
            // action, not anything in the values, decides how a clash with an existing row is
            // handled.
            g adapter = FlowManager.j(FlowManager.a("ForceLearning", "CommonTask"));
            // The conflict action is converted through ConflictAction into the integer form passed
            // with the table name and values. The String argument is a fixed null cast, so the
            // call resolves to the overload that takes a String there.
            id = FlowManager.a("ForceLearning").p().a("CommonTask", (String) null,
                    values, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
            // Notification happens whatever id came back, before the result URI is built.
            // Observers are told even when the returned id is not positive.
            getContext().getContentResolver().notifyChange(uri, null);
            // Example: an id of 42 on the CommonTask URI gives that same URI with the segment "42"
            // appended. That result has two path segments, so it matches no pattern in MATCHER.
            retUri = ContentUris.withAppendedId(uri, id);
            break;
        }case RecommendsBannerItem_CONTENT_URI : {
            g adapter = FlowManager.j(FlowManager.a("ForceLearning", "RecommendsBannerItem"));
            id = FlowManager.a("ForceLearning").p().a("RecommendsBannerItem", (String) null,
                    values, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
            getContext().getContentResolver().notifyChange(uri, null);
            retUri = ContentUris.withAppendedId(uri, id);
            break;
        }case TaskResource_CONTENT_URI : {
            g adapter = FlowManager.j(FlowManager.a("ForceLearning", "TaskResource"));
            id = FlowManager.a("ForceLearning").p().a("TaskResource", (String) null,
                    values, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
            getContext().getContentResolver().notifyChange(uri, null);
            retUri = ContentUris.withAppendedId(uri, id);
            break;
        }case StudyLog_CONTENT_URI : {
            g adapter = FlowManager.j(FlowManager.a("ForceLearning", "StudyLog"));
            id = FlowManager.a("ForceLearning").p().a("StudyLog", (String) null,
                    values, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
            getContext().getContentResolver().notifyChange(uri, null);
            retUri = ContentUris.withAppendedId(uri, id);
            break;
        }case RankChangeinfo_CONTENT_URI : {
            g adapter = FlowManager.j(FlowManager.a("ForceLearning", "RankChangeinfo"));
            // Same steps as the other cases. Only the table name literal changes, and it must
            // equal the registered path for the matcher and the table to line up.
            id = FlowManager.a("ForceLearning").p().a("RankChangeinfo", (String) null,
                    values, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
            getContext().getContentResolver().notifyChange(uri, null);
            retUri = ContentUris.withAppendedId(uri, id);
            break;
        }case TaskDetailInfo_CONTENT_URI : {
            g adapter = FlowManager.j(FlowManager.a("ForceLearning", "TaskDetailInfo"));
            id = FlowManager.a("ForceLearning").p().a("TaskDetailInfo", (String) null,
                    values, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
            getContext().getContentResolver().notifyChange(uri, null);
            retUri = ContentUris.withAppendedId(uri, id);
            break;
        }case RankReportInfo_CONTENT_URI : {
            g adapter = FlowManager.j(FlowManager.a("ForceLearning", "RankReportInfo"));
            id = FlowManager.a("ForceLearning").p().a("RankReportInfo", (String) null,
                    values, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
            getContext().getContentResolver().notifyChange(uri, null);
            retUri = ContentUris.withAppendedId(uri, id);
            break;
        }case StudyTaskInfo_CONTENT_URI : {
            g adapter = FlowManager.j(FlowManager.a("ForceLearning", "StudyTaskInfo"));
            id = FlowManager.a("ForceLearning").p().a("StudyTaskInfo", (String) null,
                    values, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
            getContext().getContentResolver().notifyChange(uri, null);
            retUri = ContentUris.withAppendedId(uri, id);
            break;
        }case TaskRank_CONTENT_URI : {
            g adapter = FlowManager.j(FlowManager.a("ForceLearning", "TaskRank"));
            id = FlowManager.a("ForceLearning").p().a("TaskRank", (String) null,
                    values, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
            getContext().getContentResolver().notifyChange(uri, null);
            retUri = ContentUris.withAppendedId(uri, id);
            break;
        }case StudyStat_CONTENT_URI : {
            g adapter = FlowManager.j(FlowManager.a("ForceLearning", "StudyStat"));
            // Last insert case. Each case declares its own adapter inside braces, which keeps the
            // identically named local variables from clashing between cases.
            id = FlowManager.a("ForceLearning").p().a("StudyStat", (String) null,
                    values, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
            getContext().getContentResolver().notifyChange(uri, null);
            retUri = ContentUris.withAppendedId(uri, id);
            break;
        }default:
            throw new IllegalStateException("Unknown Uri" + uri);
        }
        // Null is never returned, since each matched case assigns a URI and the default throws.
        return retUri;
    }

    /**
     * Inserts a single ContentValues, using the same conflict handling and notification as insert.
     * It reports success as a count of 1 or 0 rather than returning the new row's URI.
     */
    @Override
    protected final int bulkInsert(Uri uri, ContentValues values) {
        long id = 0;
        // Reassigned in every matched case, and the default throws, so the initial true never
        // decides the result.
        boolean returnsResult = true;
        switch (MATCHER.match(uri)) {
                 case CommonTask_CONTENT_URI : {
                     g adapter = FlowManager.j(FlowManager.a("ForceLearning", "CommonTask"));
                     id = FlowManager.a("ForceLearning").p().a("CommonTask", (String) null,
                            values, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
                     getContext().getContentResolver().notifyChange(uri, null);
                     // Example: an id of 17 gives true and a result of 1, while an id of 0 or -1
                     // gives false and a result of 0. Notification has already been sent either
                     // way.
                     returnsResult = id > 0;
                     break;
                 }
                 case RecommendsBannerItem_CONTENT_URI : {
                     g adapter = FlowManager.j(FlowManager.a("ForceLearning", "RecommendsBannerItem"));
                     id = FlowManager.a("ForceLearning").p().a("RecommendsBannerItem", (String) null,
                            values, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
                     getContext().getContentResolver().notifyChange(uri, null);
                     returnsResult = id > 0;
                     break;
                 }
                 case TaskResource_CONTENT_URI : {
                     g adapter = FlowManager.j(FlowManager.a("ForceLearning", "TaskResource"));
                     id = FlowManager.a("ForceLearning").p().a("TaskResource", (String) null,
                            values, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
                     getContext().getContentResolver().notifyChange(uri, null);
                     returnsResult = id > 0;
                     break;
                 }
                 case StudyLog_CONTENT_URI : {
                     g adapter = FlowManager.j(FlowManager.a("ForceLearning", "StudyLog"));
                     id = FlowManager.a("ForceLearning").p().a("StudyLog", (String) null,
                            values, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
                     getContext().getContentResolver().notifyChange(uri, null);
                     returnsResult = id > 0;
                     break;
                 }
                 case RankChangeinfo_CONTENT_URI : {
                     g adapter = FlowManager.j(FlowManager.a("ForceLearning", "RankChangeinfo"));
                     // Uses the insert conflict action here, the same as insert does. Only update
                     // reads the adapter's update conflict action.
                     id = FlowManager.a("ForceLearning").p().a("RankChangeinfo", (String) null,
                            values, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
                     getContext().getContentResolver().notifyChange(uri, null);
                     returnsResult = id > 0;
                     break;
                 }
                 case TaskDetailInfo_CONTENT_URI : {
                     g adapter = FlowManager.j(FlowManager.a("ForceLearning", "TaskDetailInfo"));
                     id = FlowManager.a("ForceLearning").p().a("TaskDetailInfo", (String) null,
                            values, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
                     getContext().getContentResolver().notifyChange(uri, null);
                     returnsResult = id > 0;
                     break;
                 }
                 case RankReportInfo_CONTENT_URI : {
                     g adapter = FlowManager.j(FlowManager.a("ForceLearning", "RankReportInfo"));
                     id = FlowManager.a("ForceLearning").p().a("RankReportInfo", (String) null,
                            values, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
                     getContext().getContentResolver().notifyChange(uri, null);
                     returnsResult = id > 0;
                     break;
                 }
                 case StudyTaskInfo_CONTENT_URI : {
                     g adapter = FlowManager.j(FlowManager.a("ForceLearning", "StudyTaskInfo"));
                     id = FlowManager.a("ForceLearning").p().a("StudyTaskInfo", (String) null,
                            values, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
                     getContext().getContentResolver().notifyChange(uri, null);
                     returnsResult = id > 0;
                     break;
                 }
                 case TaskRank_CONTENT_URI : {
                     g adapter = FlowManager.j(FlowManager.a("ForceLearning", "TaskRank"));
                     id = FlowManager.a("ForceLearning").p().a("TaskRank", (String) null,
                            values, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
                     getContext().getContentResolver().notifyChange(uri, null);
                     returnsResult = id > 0;
                     break;
                 }
                 case StudyStat_CONTENT_URI : {
                     g adapter = FlowManager.j(FlowManager.a("ForceLearning", "StudyStat"));
                     // Last bulk insert case; a new table needs a case here too, or its bulk
                     // inserts throw.
                     id = FlowManager.a("ForceLearning").p().a("StudyStat", (String) null,
                            values, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
                     getContext().getContentResolver().notifyChange(uri, null);
                     returnsResult = id > 0;
                     break;
                 }
                 default:
                     // Matches insert and update in throwing IllegalStateException for an unknown
                     // URI.
                     throw new IllegalStateException("Unknown Uri" + uri);
        }
        // Maps the boolean to 1 or 0, so this method never returns more than 1 for its single row.
        return returnsResult ? 1 : 0;
    }

    /**
     * Deletes the rows of the matched table that satisfy selection and selectionArgs, passed
     * through unchanged, and returns how many were removed. An unknown URI throws
     * IllegalArgumentException, as getType does.
     */
    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        // Held as a long and narrowed to int only at the return.
        long retVal = 0;
        switch (MATCHER.match(uri)) {
        	case CommonTask_CONTENT_URI : {
        	    retVal = FlowManager.a("ForceLearning").p().a("CommonTask", selection, selectionArgs);
        	    // Notifies only when at least one row was removed, so a delete that matches
        	    // nothing leaves observers undisturbed. Insert, by contrast, notifies
        	    // unconditionally.
        	    if (retVal > 0){
        	    	getContext().getContentResolver().notifyChange(uri, null);
        	    }
        	    break;
        	}
        	case RecommendsBannerItem_CONTENT_URI : {
        	    retVal = FlowManager.a("ForceLearning").p().a("RecommendsBannerItem", selection, selectionArgs);
        	    if (retVal > 0){
        	    	getContext().getContentResolver().notifyChange(uri, null);
        	    }
        	    break;
        	}
        	case TaskResource_CONTENT_URI : {
        	    retVal = FlowManager.a("ForceLearning").p().a("TaskResource", selection, selectionArgs);
        	    if (retVal > 0){
        	    	getContext().getContentResolver().notifyChange(uri, null);
        	    }
        	    break;
        	}
        	case StudyLog_CONTENT_URI : {
        	    retVal = FlowManager.a("ForceLearning").p().a("StudyLog", selection, selectionArgs);
        	    if (retVal > 0){
        	    	getContext().getContentResolver().notifyChange(uri, null);
        	    }
        	    break;
        	}
        	case RankChangeinfo_CONTENT_URI : {
        	    // Same shape as the other delete cases; the table literal must match the
        	    // registered path exactly, including the lowercase "info".
        	    retVal = FlowManager.a("ForceLearning").p().a("RankChangeinfo", selection, selectionArgs);
        	    if (retVal > 0){
        	    	getContext().getContentResolver().notifyChange(uri, null);
        	    }
        	    break;
        	}
        	case TaskDetailInfo_CONTENT_URI : {
        	    retVal = FlowManager.a("ForceLearning").p().a("TaskDetailInfo", selection, selectionArgs);
        	    if (retVal > 0){
        	    	getContext().getContentResolver().notifyChange(uri, null);
        	    }
        	    break;
        	}
        	case RankReportInfo_CONTENT_URI : {
        	    retVal = FlowManager.a("ForceLearning").p().a("RankReportInfo", selection, selectionArgs);
        	    if (retVal > 0){
        	    	getContext().getContentResolver().notifyChange(uri, null);
        	    }
        	    break;
        	}
        	case StudyTaskInfo_CONTENT_URI : {
        	    retVal = FlowManager.a("ForceLearning").p().a("StudyTaskInfo", selection, selectionArgs);
        	    if (retVal > 0){
        	    	getContext().getContentResolver().notifyChange(uri, null);
        	    }
        	    break;
        	}
        	case TaskRank_CONTENT_URI : {
        	    retVal = FlowManager.a("ForceLearning").p().a("TaskRank", selection, selectionArgs);
        	    if (retVal > 0){
        	    	getContext().getContentResolver().notifyChange(uri, null);
        	    }
        	    break;
        	}
        	case StudyStat_CONTENT_URI : {
        	    // Last delete case. As with the other operations, a new table needs a case here,
        	    // or its deletes throw.
        	    retVal = FlowManager.a("ForceLearning").p().a("StudyStat", selection, selectionArgs);
        	    if (retVal > 0){
        	    	getContext().getContentResolver().notifyChange(uri, null);
        	    }
        	    break;
        	}
            // The exception type differs from insert, bulkInsert and update, which throw
            // IllegalStateException. Callers catching one type will not catch the other.
            default: throw new IllegalArgumentException("Unknown URI" + uri);
        }

        // Narrows the long count to int. A count within int range is returned unchanged.
        return (int) retVal;
    }

    /**
     * The only operation not marked final, though the final class already rules out overriding it.
     * Applies values to the rows matching selection and selectionArgs, and returns the number of
     * rows changed.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        long retVal = 0;
        switch (MATCHER.match(uri)) {
        	case CommonTask_CONTENT_URI : {
                // The conflict action comes from the adapter's update setting, which is separate
                // from the insert setting used by insert and bulkInsert. The two can therefore
                // resolve clashes differently.
                g adapter = FlowManager.j(FlowManager.a("ForceLearning", "CommonTask"));
                // Table name, values, the caller's selection and arguments, and the converted
                // conflict integer are passed in that order. Only the table literal differs
                // between cases.
                retVal = FlowManager.a("ForceLearning").p().a(
                            "CommonTask",
                            values,
                            selection, selectionArgs, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getUpdateOnConflictAction()));
                // As in delete, notification fires only when at least one row changed. An update
                // whose selection matches nothing sends no change event.
                if (retVal > 0){
                	getContext().getContentResolver().notifyChange(uri, null);
                }
                break;
            }
        	case RecommendsBannerItem_CONTENT_URI : {
                g adapter = FlowManager.j(FlowManager.a("ForceLearning", "RecommendsBannerItem"));
                retVal = FlowManager.a("ForceLearning").p().a(
                            "RecommendsBannerItem",
                            values,
                            selection, selectionArgs, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getUpdateOnConflictAction()));
                if (retVal > 0){
                	getContext().getContentResolver().notifyChange(uri, null);
                }
                break;
            }
        	case TaskResource_CONTENT_URI : {
                g adapter = FlowManager.j(FlowManager.a("ForceLearning", "TaskResource"));
                retVal = FlowManager.a("ForceLearning").p().a(
                            "TaskResource",
                            values,
                            selection, selectionArgs, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getUpdateOnConflictAction()));
                if (retVal > 0){
                	getContext().getContentResolver().notifyChange(uri, null);
                }
                break;
            }
        	case StudyLog_CONTENT_URI : {
                g adapter = FlowManager.j(FlowManager.a("ForceLearning", "StudyLog"));
                retVal = FlowManager.a("ForceLearning").p().a(
                            "StudyLog",
                            values,
                            selection, selectionArgs, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getUpdateOnConflictAction()));
                if (retVal > 0){
                	getContext().getContentResolver().notifyChange(uri, null);
                }
                break;
            }
        	case RankChangeinfo_CONTENT_URI : {
                g adapter = FlowManager.j(FlowManager.a("ForceLearning", "RankChangeinfo"));
                // Same exact-case "RankChangeinfo" literal as the matcher uses, for both the
                // adapter lookup and the update itself.
                retVal = FlowManager.a("ForceLearning").p().a(
                            "RankChangeinfo",
                            values,
                            selection, selectionArgs, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getUpdateOnConflictAction()));
                if (retVal > 0){
                	getContext().getContentResolver().notifyChange(uri, null);
                }
                break;
            }
        	case TaskDetailInfo_CONTENT_URI : {
                g adapter = FlowManager.j(FlowManager.a("ForceLearning", "TaskDetailInfo"));
                retVal = FlowManager.a("ForceLearning").p().a(
                            "TaskDetailInfo",
                            values,
                            selection, selectionArgs, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getUpdateOnConflictAction()));
                if (retVal > 0){
                	getContext().getContentResolver().notifyChange(uri, null);
                }
                break;
            }
        	case RankReportInfo_CONTENT_URI : {
                g adapter = FlowManager.j(FlowManager.a("ForceLearning", "RankReportInfo"));
                retVal = FlowManager.a("ForceLearning").p().a(
                            "RankReportInfo",
                            values,
                            selection, selectionArgs, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getUpdateOnConflictAction()));
                if (retVal > 0){
                	getContext().getContentResolver().notifyChange(uri, null);
                }
                break;
            }
        	case StudyTaskInfo_CONTENT_URI : {
                g adapter = FlowManager.j(FlowManager.a("ForceLearning", "StudyTaskInfo"));
                retVal = FlowManager.a("ForceLearning").p().a(
                            "StudyTaskInfo",
                            values,
                            selection, selectionArgs, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getUpdateOnConflictAction()));
                if (retVal > 0){
                	getContext().getContentResolver().notifyChange(uri, null);
                }
                break;
            }
        	case TaskRank_CONTENT_URI : {
                g adapter = FlowManager.j(FlowManager.a("ForceLearning", "TaskRank"));
                retVal = FlowManager.a("ForceLearning").p().a(
                            "TaskRank",
                            values,
                            selection, selectionArgs, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getUpdateOnConflictAction()));
                if (retVal > 0){
                	getContext().getContentResolver().notifyChange(uri, null);
                }
                break;
            }
        	case StudyStat_CONTENT_URI : {
                g adapter = FlowManager.j(FlowManager.a("ForceLearning", "StudyStat"));
                // Last update case. A table added later must get its own case here, or its updates
                // throw.
                retVal = FlowManager.a("ForceLearning").p().a(
                            "StudyStat",
                            values,
                            selection, selectionArgs, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getUpdateOnConflictAction()));
                if (retVal > 0){
                	getContext().getContentResolver().notifyChange(uri, null);
                }
                break;
            }
            default:
                // Thrown before any database work, so an unknown URI causes no change and sends no
                // notification.
                throw new IllegalStateException("Unknown Uri" + uri);
        }
        // The long count is narrowed to int, so a result of 0 means no row matched the selection.
        return (int) retVal;
    }
}
