package kr.co.zalbenix.hoarding;

/**
 * Static values shared between screens for the life of the process.
 */
public class Vari {
    // MainActivity에서 선택한 리스트마다 다른복수를 갖고 넘겨주기 위한 변수
    public static String ItemTime="";

    // Splash변수에서 Splash 페이지가 화면에 1회 표출되도록 설정하기 위한 변수
    public static int Splash = 0;
}
