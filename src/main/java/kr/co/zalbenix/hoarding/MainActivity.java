package kr.co.zalbenix.hoarding;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
    /**
     * Set just before start_intent, because the ad close callback also launches whatever is stored
     * here.
     */
    Intent intent_activity;         // 여러 액티비티를 사용하므로 다음으로 넘어갈 액티비티를 여기에 저장
    private BackPressCloseSystem backPressCloseSystem;      // 백버튼으로 activity를 종료하는 함수
    private ArrayAdapter<String> adapter;       // 이것들은 List에 관련된 클래스와 함수들
    private ArrayList<String> arrayList;
    private ListView listView;
    private InterstitialAd interstitial;        // 광고 표출에 관련된 클래스
    /**
     * Static, so the count keeps going when MainActivity is recreated after returning from Write
     * or Modify.
     */
    public static int ads_num=0;                // 광고 표출 순서를 정하기 위한 num(static)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 처음 실행 시 SplashActivity를 한 번 띄움
        if (Vari.Splash == 0) {
            // The splash is started before setContentView, and the flag is kept in Vari, so it
            // appears once per process and not on each return to this screen.
            startActivity(new Intent(this,SplashActivity.class));
            Vari.Splash = 1;
        }
        setContentView(R.layout.activity_main);

        // 툴바를 액션바로 설정
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // 화면 방향을 세로로 고정시키기
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //Google AD banner construct
        interstitial = new InterstitialAd(this);
        // The interstitial is loaded ahead of time; a click only shows it if isLoaded() is true.
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // A new ad is requested before navigating, so the next qualifying click can show a
                // fresh one. The pending intent_activity starts only after the ad closes.
                requestNewInterstitial();
                start_intent();
            }
        });

        // 백버튼으로 activity를 종료하는 함수
        backPressCloseSystem = new BackPressCloseSystem(this);

        // DB를 android 내부에 "Hoarding.db"라는 이름으로 저장함
        String DBName = "Hoarding.db";
        DBManager dbManager = new DBManager(getApplicationContext(), DBName, null, 1);
        // Opening the database creates it through onCreate on first run, which inserts the
        // tutorial rows.
        dbManager.getReadableDatabase();
        dbManager.close();

        // ListView(리스트 출력하는 공간)에 대한 선언
        arrayList = new ArrayList<String>();
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, arrayList);
        listView = findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        try{
            // List의 갱신을 위한 List와 Adapter 초기화
            arrayList.clear();
            adapter.notifyDataSetChanged();

            // 아이템이 몇 개나 있는지를 확인하기 위한 함수 ( select count(1) )
            String SQL_query = "select count(1) from ITEMTA order by TIME asc;";
            dbManager.editText_query = SQL_query;
            // The count comes back as a single padded 70-character cell, so it is trimmed before
            // parseInt. A parse failure falls into the outer catch and leaves the list empty.
            String returned_from_DB = dbManager.select_one();
            returned_from_DB=returned_from_DB.trim();

            // returned_from_DB가 아이템 개수
            int num=Integer.parseInt(returned_from_DB);

            int i;
            if(num <= 0){
                Toast.makeText(getApplicationContext(), "No Lists.", Toast.LENGTH_SHORT).show();
            }
            else {
                // DB에서 한 행씩 가져와 List에 넣음 (한 행에서 오류가 나도 다음 행은 계속 읽음)
                for (i = 0; i < num; i++) {
                    try {
                        String ItemName, ItemTime, ItemMoney;
                        // Each field is fetched one row at a time by offset in TIME order. A
                        // change to the table between queries could mix fields from different
                        // rows.
                        SQL_query="select ITEM from ITEMTA order by TIME asc limit 1 offset "+i+";";
                        dbManager.editText_query=SQL_query;
                        ItemName = dbManager.select_one();
                        ItemName=ItemName.trim();

                        SQL_query="select MONEY from ITEMTA order by TIME asc limit 1 offset "+i+";";
                        dbManager.editText_query=SQL_query;
                        ItemMoney = dbManager.select_one();
                        ItemMoney=ItemMoney.trim();

                        SQL_query="select TIME from ITEMTA order by TIME asc limit 1 offset "+i+";";
                        dbManager.editText_query=SQL_query;
                        ItemTime = dbManager.select_one();
                        ItemTime=ItemTime.trim();

                        // The list text starts with the 19-character TIME value, which the click
                        // handler cuts back out as the row key.
                        String listName = ItemTime+"\n"+ItemName+" | "+ItemMoney;
                        arrayList.add(listName);
                    }
                    catch (Exception e) {

                    }
                }
            }
        }
        catch (Exception e) {

        }

        //사용자의 리스트 선택시 출력되는 사건
        // 이 아래로는 다른 액티비티 visit
        // ads_num%7==1 이 7번당 한번(약 7회당 ad)
        // ads_num%12==1 이 12번당 한번(약 12회당 ad)
        listView.setOnItemClickListener(
                new AdapterView.OnItemClickListener(){
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                        ads_num=ads_num+1;

                        // 어떤 항목을 선택했는지에 따라서 어떤 item을 수정해야하는지 ItemTime 변수에 저장한다.
                        String item=adapter.getItem(position);
                        // Takes the first 19 characters, the length of yyyy/MM/dd HH:mm:ss, which
                        // is the key Modify uses. Rows whose time text is shorter would throw
                        // here.
                        Vari.ItemTime=item.substring(0,19);
                        intent_activity =  new Intent(getApplicationContext(), Modify.class);
                        // The non-short-circuit | evaluates both sides. An ad is due when the
                        // count is 1 more than a multiple of 7 or of 12, for example clicks 1, 8,
                        // 13, 15 and 22.
                        if(ads_num%7==1|ads_num%12==1){
                            if(interstitial.isLoaded()){
                                interstitial.show();
                            }
                            else{
                                // If no ad is loaded, navigation goes ahead without one.
                                start_intent();
                            }
                        }
                        else{
                            start_intent();
                        }
                    }
                }
        );

        //작성 버튼
        Button Write_Btn = findViewById(R.id.Write_Btn);
        Write_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ads_num=ads_num+1;
                intent_activity =  new Intent(getApplicationContext(), Write.class);
                if(ads_num%7==1|ads_num%12==1){
                    if(interstitial.isLoaded()){
                        interstitial.show();
                    }
                    else{
                        start_intent();
                    }
                }
                else {
                    start_intent();
                }
            }
        });
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitial.loadAd(adRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean return_Val = false;

        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            // Settings opens an external web page in the browser and does not open a settings
            // screen.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://author-blog.example/663")));

            return_Val = true;
        } else {
            return_Val = super.onOptionsItemSelected(item);
        }

        // 기본 옵션을 반환한다.
        return return_Val;
    }
    //back button pressed
    @Override
    public void onBackPressed() {
        // 백버튼으로 activity를 종료하는 함수 선언에 관련된 함수
        backPressCloseSystem.onBackPressed();
    }
    private void start_intent() {
        startActivity(intent_activity);
    }
}
