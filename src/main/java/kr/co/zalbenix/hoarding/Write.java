package kr.co.zalbenix.hoarding;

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

import java.text.SimpleDateFormat;
import java.util.Date;

public class Write extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write);

        // 화면 방향을 세로로 고정시키기
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //Google AD banner construct
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // DB를 android 내부에 "Hoarding.db"라는 이름으로 저장함
        String DBName = "Hoarding.db";
        DBManager dbManager = new DBManager(getApplicationContext(), DBName, null, 1);
        dbManager.getReadableDatabase();
        dbManager.close();

        // 가격 입력칸에 CustomTextWathcer를 붙임
        final EditText Edit_itemName = findViewById(R.id.Edit_itemName);
        EditText Edit_itemPrice = findViewById(R.id.Edit_itemPrice);
        Edit_itemPrice.addTextChangedListener(new CustomTextWathcer(Edit_itemPrice));

        // 저장버튼이 눌렸을 때 DB의 ITEMTA 테이블에 데이터를 저장함
        Button Submit_Btn = findViewById(R.id.Submit_Btn);
        Submit_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // 작은따옴표는 SQL 문자열 규칙대로 두 번 씀
                    // Trimmed and quotes doubled so the text stays inside the SQL literal.
                    String ItemName = Edit_itemName.getText().toString().trim().replace("'", "''");
                    String ItemPrice = Edit_itemPrice.getText().toString().trim().replace("'", "''");

                    // 입력한 시간을 yyyy/MM/dd HH:mm:ss 형식으로 만들기 위한 도구
                    String this_time = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
                    String SQL_query = "insert into ITEMTA values('" +this_time+"', '"+ ItemName+"', '" +ItemPrice+"');";
                    // SQL Query문을 입력
                    dbManager.editText_query=SQL_query;

                    // An empty name or price is still inserted; nothing checks the input here.
                    dbManager.etc();

                    // 저장했다고 toast메시지 띄움
                    Toast.makeText(getBaseContext(), "SAVED!!", Toast.LENGTH_SHORT).show();

                    // 메인화면으로 돌아감
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                catch (Exception ex){

                }
            }
        });

    }
}
