package kr.co.zalbenix.hoarding;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Modify extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify);

        // 화면 방향을 세로로 고정시키기
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //Google AD banner construct
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Same file name and version as MainActivity, so every screen shares one table.
        String DBName = "Hoarding.db";
        String SQL_query;

        // DB를 android 내부에 "Hoarding.db"라는 이름으로 저장함
        DBManager dbManager = new DBManager(getApplicationContext(), DBName, null, 1);
        // Opening the database creates it on first run; the helper is closed, but it stays usable
        // because select_one and etc reopen it.
        dbManager.getReadableDatabase();
        dbManager.close();

        // 가격 입력칸에 CustomTextWathcer를 붙임
        final EditText Edit_itemName = findViewById(R.id.Edit_itemName);
        EditText Edit_itemPrice = findViewById(R.id.Edit_itemPrice);
        Edit_itemPrice.addTextChangedListener(new CustomTextWathcer(Edit_itemPrice));
        try{
            // 선택한 항목의 기존 값을 입력칸에 기본값으로 채워줌
            SQL_query="Select ITEM from ITEMTA where TIME = '"+ Vari.ItemTime+"';";
            dbManager.editText_query=SQL_query;
            String ItemName = dbManager.select_one();
            ItemName=ItemName.trim();
            Edit_itemName.setText(ItemName);

            // Column names in SQLite are case-insensitive, so Money matches MONEY.
            SQL_query="Select Money from ITEMTA where TIME = '"+ Vari.ItemTime+"';";
            dbManager.editText_query=SQL_query;
            String ItemMoney = dbManager.select_one();
            ItemMoney=ItemMoney.trim();
            // This setText also runs the price watcher on the loaded value.
            Edit_itemPrice.setText(ItemMoney);
        }
        catch(Exception e){

        }

        // 저장 버튼 눌렀을 때 DB의 ITEMTA 테이블에 데이터를 저장함
        Button Submit_Btn = findViewById(R.id.Submit_Btn);
        Submit_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // 테이블의 데이터를 수정하는 SQL Query문 생성 (작은따옴표는 SQL 문자열 규칙대로 두 번 씀)
                    // Doubling single quotes keeps the text inside the SQL string literal, so a
                    // name like O'Neil is stored as typed.
                    String editItemName = Edit_itemName.getText().toString().trim().replace("'", "''");
                    String editItemPrice = Edit_itemPrice.getText().toString().trim().replace("'", "''");
                    String SQL_query = "update ITEMTA set ITEM = '"+editItemName+"', MONEY = '"+editItemPrice+"' where TIME = '" + Vari.ItemTime + "';";

                    // SQL Query문을 입력
                    dbManager.editText_query=SQL_query;

                    // Navigation happens only if the update throws no exception. On an error the
                    // catch swallows it and the screen stays open.
                    dbManager.etc();

                    // 저장했다고 toast메시지 띄움
                    Toast.makeText(getBaseContext(), "SAVED!!", Toast.LENGTH_SHORT).show();

                    // 메인화면으로 돌아감
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    // A new MainActivity is started so the list is rebuilt from the database.
                    // Finishing this screen drops it from the back stack.
                    startActivity(intent);
                    finish();
                }
                catch (Exception ex){

                }
            }
        });

        // 삭제버튼을 눌렀을 때
        Button Delete_Btn = findViewById(R.id.Delete_Btn);
        Delete_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //삭제를 유저가 실수로 눌렀을 가능성을 고려하여 삭제 시 팝업창을 띄움
                AlertDialog.Builder alert = new AlertDialog.Builder(Modify.this);
                alert.setTitle("Delete");
                alert.setMessage("Are you sure?");

                // 삭제를 누르면 선택한 항목을 테이블에서 삭제한다
                alert.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // Deletes by the TIME key in Vari.ItemTime, so every row with that exact
                        // second is removed.
                        try {
                            // 테이블에 데이터를 삭제하는 SQL Query문 생성
                            String SQL_query = "Delete from ITEMTA where TIME = '" + Vari.ItemTime + "';";

                            // SQL Query문을 입력
                            dbManager.editText_query=SQL_query;

                            dbManager.etc();

                            // 삭제했다고 toast메시지 띄움
                            Toast.makeText(getBaseContext(), "Deleted!!", Toast.LENGTH_SHORT).show();

                            // 메인화면으로 돌아감
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            // Same return path as Submit: a new main screen is started with a
                            // reloaded list.
                            startActivity(intent);
                            finish();
                        }
                        catch (Exception ex){

                        }
                    }
                });

                // 취소를 누르면 그대로 팝업창을 없애서 넘기고 삭제하지 않는다
                alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Canceled.
                    }
                });
                alert.show();
            }
        });
    }
}
