package kr.co.zalbenix.hoarding;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Single SQLite helper for the ITEMTA table; every query goes through the editText_query field, so
 * callers set it immediately before calling select_one, select_main2 or etc.
 */
public class DBManager extends SQLiteOpenHelper {

    // 쿼리 문을 수행하는 함수들
    String editText_query;
    /**
     * Reset at the start of each select call and returned by it, so each result holds only the
     * last query's rows.
     */
    String select_str = "";

    public DBManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 테이블 만들기
        db.execSQL("CREATE TABLE ITEMTA(TIME DATETIME, ITEM TEXT, MONEY TEXT);");

        // 예시 데이터 (Tutorial)
        db.execSQL("INSERT INTO ITEMTA VALUES('2016/12/15 11:42:55', 'diamond1', '100');");
        // TIME strings use the yyyy/MM/dd HH:mm:ss form, so text sort order matches time order and
        // the list can order by TIME.
        db.execSQL("INSERT INTO ITEMTA VALUES('2016/12/15 11:45:00', 'diamond2', '300');");
        db.execSQL("INSERT INTO ITEMTA VALUES('2016/12/15 11:49:11', 'diamond3', '500');");
        db.execSQL("INSERT INTO ITEMTA VALUES('2016/12/15 11:53:22', 'diamond4', '700');");
        db.execSQL("INSERT INTO ITEMTA VALUES('2016/12/15 11:57:33', 'diamond5', '900');");
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
    //SELECT로 데이터 하나만 조회
    //editText_query에 SQL문 담긴 String을 읽어서 DB의 SELECT문 실행
    public String select_one(){
        SQLiteDatabase db = getReadableDatabase();
        // The text is built entirely inside this call, so the cursor is closed before returning.
        Cursor cursor = db.rawQuery(editText_query, null);
        select_str="";

        // 5번째 오류가 나올때만 5가 되기때문에 오류 발생 시 break처리 대신 사용함
        int oops=1000;

        // 수집된 행들의 끝에 도달할 때 까지 반복
        while(cursor.moveToNext()) {
            // 하나의 행의 열의 길이 만큼 반복
            for(int i=0;i<oops;i++) {
                // Columns are read until getString throws past the last one; the catch then lowers
                // oops to that index, so later rows stop at the same column count. For a 3-column
                // result the first row fails at i=3, oops becomes 3, and the loop ends.
                try {
                    // 문자열의 길이를 70으로 설정하고, 70보다 크면 셀 잘라서 select_str에 저장
                    select_str = select_str+" " + String.format("%70s",cursor.getString(i)).substring(0, 70) + " ";
                }
                catch (Exception ex){
                    // Any exception lands here, so a failure inside a real column also cuts that
                    // row and every later row short.
                    oops=i;
                }
            }
            // One newline per row; callers trim the result, so the single-value queries come back
            // without padding.
            select_str=select_str+"\n";
        }
        cursor.close();
        return select_str;
    }

    //SELECT로 데이터 리스트 전체 조회
    //editText_query에 SQL문 담긴 String을 읽어서 DB의 SELECT문 실행
    public String select_main2(){
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(editText_query, null);
        select_str="";

        // 5번째 오류가 나올때만 5가 되기때문에 오류 발생 시 break처리 대신 사용함
        int oops=1000;

        // 수집된 행들의 끝에 도달할 때 까지 반복
        while(cursor.moveToNext()) {
            // 하나의 행의 열의 길이 만큼 반복
            for(int i=0;i<oops;i++) {
                // Same column-probing loop as select_one, but each cell is padded or cut to 8
                // characters. For example "diamond12" becomes "diamond1".
                try {
                    // 문자열의 길이를 8으로 설정하고, 8보다 크면 셀 잘라서 select_str에 저장
                    select_str = select_str+"| " + String.format("%8s",cursor.getString(i)).substring(0, 8)+ " ";
                }
                catch (Exception ex){
                    oops=i;
                }
            }
            select_str=select_str+"|\n";
        }
        cursor.close();
        return select_str;
    }

    //INSERT, UPDATE, DELETE를 실행하는 함수
    //DB에 값을 저장하거나 수정, 삭제할때 실행
    public void etc(){
        // Writes go through a writable handle that is closed right after, so each call opens the
        // database again.
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(editText_query);
        db.close();
    }
}
