package com.example.edctelecom.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.preference.PreferenceManager;

import com.airbnb.lottie.LottieAnimationView;

import java.util.Locale;

public class RouterActivity extends AppCompatActivity {

    SharedPreferences sp ;
    SharedPreferences.Editor editor;

    private WebView webView;
    private TextView textUptime;
    private TextView textDownload;
    private TextView textUpload;
    private TextView textDevices;

    private TextView textSSID;
    private TextView textKey;
    private TextView textHide;

    private LottieAnimationView lottieAnimationView;

    CardView cardViewChangeKeyRouter;
    CardView cardViewChangeSSIDRouter;
    CardView cardViewChangeRebootRouter;

    private int trysLoginRouter ;
    private int dolastlogin;


    private String lastUsernameLogin;
    private String lastPasswordLogin;

    private Context context;

    private String token;

    private int limited ;

    private boolean islogin = false;
    private boolean isloginmode2 = false;


    private int errorloading = 0;

    private int firstload = 0;

    private int typerouterdetectied = 0;

    // DhcpInfo stores the address as a little-endian int
    static String formatIP(int ip) {
        return String.format("%d.%d.%d.%d",
                (ip & 0xff),
                (ip >> 8 & 0xff),
                (ip >> 16 & 0xff),
                (ip >> 24 & 0xff));
    }

    // Makes a value safe to place inside a single-quoted JavaScript string
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    String urlByGateway = "";
    private String gateway = "192.168.0.1";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_router);
        getSupportActionBar().setTitle("راوتر المنزل");
        Locale.setDefault(Locale.ENGLISH);

        lottieAnimationView = findViewById(R.id.RouterLottieRouter);
        textUptime = findViewById(R.id.RouterTextViewUptime);
        textDownload = findViewById(R.id.RouterTextViewDownload);
        textUpload = findViewById(R.id.RouterTextViewUpload);
        textDevices = findViewById(R.id.RouterTextViewDevices);

        textSSID = findViewById(R.id.RouterTextViewSSID);
        textKey = findViewById(R.id.RouterTextViewKey);
        textHide = findViewById(R.id.RouterTextViewHide);

        cardViewChangeKeyRouter = findViewById(R.id.CardviewChangeKeyRouter);
        cardViewChangeSSIDRouter = findViewById(R.id.CardviewChangeSSIDRouter);
        cardViewChangeRebootRouter = findViewById(R.id.CardviewRebootRouter);

        context = this;

        this.sp = PreferenceManager.getDefaultSharedPreferences(this);
        this.editor = sp.edit();

        token = sp.getString("token","");
        limited = sp.getInt("limited",0);
        if (token.isEmpty()) {
            Toast.makeText(getApplicationContext(),"يتطلب تسجيل الدخول",Toast.LENGTH_LONG).show();
            Intent loginintent = new Intent(getApplicationContext(),Loginuser.class);
            startActivity(loginintent);
            finish();
        }else {

            String lastmac = sp.getString("lastmacrouter","");
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();

            int ipaddressgate = dhcpInfo.gateway;
            gateway = formatIP(ipaddressgate);


            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            String macaddress = connectionInfo.getBSSID();

            if (limited == 1) {
                finish();
            }else {
                if (lastmac.equals(macaddress)) {
                    firstload = 0;
                }else {
                    firstload = 1;
                    BoxMessage boxMessage = new BoxMessage(this,"هذا ليس جهاز الراوتر الخاص بك",R.raw.unapprovedcross,true);
                    boxMessage.show();

                    if (! isWifiAvailable(context)) {
                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        startActivity(intent);
                        finish();
                    }



                }
            }

        }

        trysLoginRouter = sp.getInt("TrysLoginRouter",0);

        if (trysLoginRouter >= 2) {
            editor.putInt("DoLastLoginRouter",0);
            editor.apply();
        }

        dolastlogin = sp.getInt("DoLastLoginRouter",0);


        lastUsernameLogin = sp.getString("lastUsernameLoginRouter","admin");
        lastPasswordLogin = sp.getString("lastPasswordLoginRouter","admin");

        textSSID.setText(sp.getString("lates_WiFi_SSID",""));
        textKey.setText(sp.getString("lates_WiFi_Key",""));
        textHide.setText(sp.getString("lates_WiFi_Hide",""));


        webView = findViewById(R.id.RouterWebView);
        webView.setWebViewClient(new WebViewClient());

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        urlByGateway = "http://"+ Uri.encode(lastUsernameLogin) + ":" + Uri.encode(lastPasswordLogin) + "@" + gateway + "/";


        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                result.confirm();
                return true;
            }
        });


        WebViewClientImpl webViewClient = new WebViewClientImpl(this);
        webView.setWebViewClient(webViewClient);

        webView.loadUrl(urlByGateway);

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                errorloading = 1;
            }

            @Override
            public void onPageFinished(WebView v, String url) {
                if (firstload == 0) {
                    if (errorloading == 1) {
                        Toast.makeText(getApplicationContext(),"لم يتمكن من الاتصال بجهاز الراوتر يرجى المحاولة في وقت لاحق",Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(getApplicationContext(),"يرجى الانتظار قليلا",Toast.LENGTH_LONG).show();
                        firstload = 1;
                        final Handler handler = new Handler();
                        Runnable r = new Runnable() {
                            public void run() {
                                webView.evaluateJavascript(" var element = document.getElementById('tip');\n" +
                                        "var text = element.innerText || element.textContent;\n" +
                                        "element.innerHTML = text;", new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String html) {
                                        if (!html.equals("null")) {
                                            if (!html.substring(1, html.length() - 1).replaceAll("\\s+", "").isEmpty()) {
                                                Toast.makeText(getApplicationContext(),"ربما يحتاج راوترك الى اعادة تشغيل يدوي",Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }
                                });

                                webView.evaluateJavascript(" var element = window.frames[\"mainFrame\"].document.getElementById('activeTime');\n" +
                                        "var text = element.innerText || element.textContent;\n" +
                                        "element.innerHTML = text;", new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String html) {
                                        if (!html.equals("null")) {
                                            islogin = true;
                                            html = html.substring(1, html.length() - 1).replaceAll("\\s+","");
                                            typerouterdetectied = 1;
                                            Toast.makeText(getApplicationContext(),"تحديث الراوتر قديم",Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });
                                webView.evaluateJavascript(" var element = window.frames[\"mainFrame\"].document.getElementById('UpTime');\n" +
                                        "var text = element.innerText || element.textContent;\n" +
                                        "element.innerHTML = text;", new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String html) {
                                        if (!html.equals("null")) {
                                            islogin = true;
                                            html = html.substring(1, html.length() - 1).replaceAll("\\s+","");
                                            typerouterdetectied = 1;
                                        }
                                    }
                                });

                                webView.evaluateJavascript(" var element = document.getElementById('network');\n" +
                                        "var text = element.innerText || element.textContent;\n" +
                                        "element.innerHTML = text;", new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String html) {
                                        if (!html.equals("null")) {
                                            islogin = true;
                                            html = html.substring(1, html.length() - 1).replaceAll("\\s+","");
                                            typerouterdetectied = 2;
                                        }
                                    }
                                });

                                webView.evaluateJavascript(" var element = document.getElementsByClassName('status-wl-lineup')[0];\n" +
                                        "var text = element.innerText || element.textContent;\n" +
                                        "element.innerHTML = text;", new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String html) {
                                        if (!html.equals("null")) {
                                            islogin = true;
                                            html = html.substring(1, html.length() - 1).replaceAll("\\s+","");
                                            typerouterdetectied = 2;
                                        }
                                    }
                                });


                                // Probe the login form fields to tell a TP-Link page from a Tenda page
                                webView.evaluateJavascript("document.getElementById('pcPassword').value = 'test'; null \n" +
                                        "document.getElementById('pcPassword').value; \n", new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {

                                        if (value.substring(1, value.length() - 1).equals("test") || (islogin && typerouterdetectied == 1)) {
                                            Toast.makeText(getApplicationContext(),"TP-Link",Toast.LENGTH_LONG).show();
                                            typerouterdetectied = 1;
                                            login_tplink(lastUsernameLogin,lastPasswordLogin);
                                            tplink();
                                        }else {
                                            webView.evaluateJavascript("document.getElementById('login-password').value = 'test'; null \n" +
                                                    "document.getElementById('login-password').value; \n", new ValueCallback<String>() {
                                                @Override
                                                public void onReceiveValue(String value1) {

                                                    if (value1.substring(1, value1.length() - 1).equals("test") || (islogin && typerouterdetectied == 2)) {
                                                        Toast.makeText(getApplicationContext(),"Tenda",Toast.LENGTH_LONG).show();
                                                        typerouterdetectied = 2;
                                                        login_tenda(lastPasswordLogin);
                                                        tenda();
                                                    }else {
                                                        if (trysLoginRouter >= 3) {
                                                            BoxWifiRouter boxWifiRouter = new BoxWifiRouter(context,"اكد معلومات الدخول للراوتر", R.raw.lockkeyanimation,1);
                                                            boxWifiRouter.show();
                                                            editor.putInt("TrysLoginRouter",0);
                                                            editor.apply();
                                                        }else {
                                                            BoxMessage boxMessage = new BoxMessage(context,"يحتمل ان يكون نوع الراوتر غير مدعوم او حدثت مشكلة الرجاء اعادة المحاولة",R.raw.warningsign);
                                                            boxMessage.show();
                                                            editor.putInt("TrysLoginRouter",trysLoginRouter + 1);
                                                            editor.apply();
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    }
                                });

                            }
                        };
                        handler.postDelayed(r, 1000);

                    }
                }
            }
        });

        cardViewChangeKeyRouter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BoxWifiRouterKey boxWifiRouterKey = new BoxWifiRouterKey(context,"تغيير رمز الراوتر",R.raw.keyrouter, typerouterdetectied);
                boxWifiRouterKey.show();
            }
        });

        cardViewChangeSSIDRouter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BoxWifiRouterSSID boxWifiRouterSSID = new BoxWifiRouterSSID(context,"تغيير اسم بث الراوتر",R.raw.wificonnect, typerouterdetectied);
                boxWifiRouterSSID.show();
            }
        });

        cardViewChangeRebootRouter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (typerouterdetectied == 1) {
                    reboot_tplink();
                }else if (typerouterdetectied == 2) {
                    reboot_tenda();
                }
            }
        });

    }






    public void login_tplink(String userrouter,String passwordrouter) {

        webView.evaluateJavascript("document.getElementById('userName').value = '" + escapeJs(userrouter) + "'; null \n" +
                "document.getElementById('pcPassword').value = '" + escapeJs(passwordrouter) + "';  null \n" +
                "document.getElementById('loginBtn').click(); null \n", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }
        });

    }

    public void login_tenda(String passwordrouter) {

        webView.evaluateJavascript("document.getElementById('login-password').value = '" + escapeJs(passwordrouter) + "';  null \n" +
                "document.getElementById('save').click(); null \n" +
                "document.getElementById('subBtn').click(); null \n", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }
        });

    }

    public void tplink() {
        CustomProgressBar customProgressBar = new CustomProgressBar(context,"يرجى الانتظار");
        customProgressBar.show();
        final Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                final Handler handler = new Handler();
                Runnable r = new Runnable() {
                    public void run() {
                        webView.evaluateJavascript(" var element = window.frames[\"mainFrame\"].document.getElementById('activeTime');\n" +
                                "var text = element.innerText || element.textContent;\n" +
                                "element.innerHTML = text;", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String html) {
                                if (!html.equals("null")) {
                                    islogin = true;

                                    String text = html.substring(1, html.length() - 1);
                                    textUptime.setText(text);
                                }else {
                                    webView.evaluateJavascript(" var element = window.frames[\"mainFrame\"].document.getElementById('UpTime');\n" +
                                            "var text = element.innerText || element.textContent;\n" +
                                            "element.innerHTML = text;", new ValueCallback<String>() {
                                        @Override
                                        public void onReceiveValue(String html) {
                                            if (!html.equals("null")) {
                                                islogin = true;

                                                String text = html.substring(1, html.length() - 1);
                                                textUptime.setText(text);
                                            }

                                        }
                                    });
                                }
                            }
                        });

                        webView.evaluateJavascript(" var element = window.frames[\"bottomLeftFrame\"].document.getElementById('menu_wlstat');\n" +
                                "var text = element.innerText || element.textContent;\n" +
                                "element.innerHTML = text;", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String html) {
                                if (!html.equals("null")) {
                                    islogin = true;
                                    html = html.substring(1, html.length() - 1);
                                    isloginmode2 = true;
                                    Toast.makeText(context,"Archer",Toast.LENGTH_LONG).show();
                                }
                            }
                        });


                        webView.evaluateJavascript(" var element = window.frames[\"mainFrame\"].document.getElementsByClassName('ListC2')[0];\n" +
                                "var text = element.innerText || element.textContent;\n" +
                                "element.innerHTML = text;", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String html) {
                                if (!html.equals("null")) {
                                    islogin = true;
                                    long bytes = Long.parseLong(html.substring(1, html.length() - 1).replaceAll("(?<=\\d),(?=\\d)", ""));
                                    long mega = (bytes / 1048576) * 8;
                                    textDownload.setText(Long.toString(mega) + " ميجا بت");

                                }
                            }
                        });
                        webView.evaluateJavascript(" var element = window.frames[\"mainFrame\"].document.getElementsByClassName('ListC2')[1];\n" +
                                "var text = element.innerText || element.textContent;\n" +
                                "element.innerHTML = text;", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String html) {
                                if (!html.equals("null")) {
                                    islogin = true;
                                    long bytes = Long.parseLong(html.substring(1, html.length() - 1).replaceAll("(?<=\\d),(?=\\d)", ""));
                                    long mega = (bytes / 1048576) * 8;
                                    textUpload.setText(Long.toString(mega) + " ميجا بت");

                                }
                            }
                        });
                        Handler handler = new Handler();
                        Runnable r = new Runnable() {
                            public void run() {
                                String commandruncountonline = " var element = window.frames[\"mainFrame\"].document.getElementsByClassName('emp')[0];\n" +
                                        "var text = element.innerText || element.textContent;\n" +
                                        "element.innerHTML = text;";
                                if (isloginmode2 == false) {
                                    webView.loadUrl("javascript:window.parent.mainFrame.location.href = '../userRpm/WlanStationRpm.htm'; null");
                                }else {
                                    webView.evaluateJavascript("window.frames[\"bottomLeftFrame\"].document.getElementById('menu_wlstat').click(); null \n", new ValueCallback<String>() {
                                        @Override
                                        public void onReceiveValue(String html) {

                                        }
                                    });
                                    commandruncountonline = " var element = window.frames[\"mainFrame\"].document.getElementById('tip');\n" +
                                            "var text = element.innerText || element.textContent;\n" +
                                            "element.innerHTML = text;";
                                }
                                final Handler handler = new Handler();
                                String finalCommandruncountonline = commandruncountonline;
                                Runnable r = new Runnable() {
                                    public void run() {

                                        webView.evaluateJavascript(finalCommandruncountonline, new ValueCallback<String>() {
                                            @Override
                                            public void onReceiveValue(String html) {
                                                if (!html.equals("null")) {
                                                    islogin = true;
                                                    html = html.substring(1, html.length() - 1).replaceAll("\\s+","");
                                                    textDevices.setText(html);
                                                    editor.putInt("count_devices_online_router",Integer.parseInt(html));
                                                    editor.apply();
                                                }

                                            }
                                        });
                                        String commandrunbasewlan = " var element = window.frames[\"mainFrame\"].document.getElementById('ssid1').value;\n" +
                                                "element.innerHTML = element;";
                                        if (isloginmode2 == false) {
                                            webView.loadUrl("javascript:window.parent.mainFrame.location.href = '../userRpm/WlanNetworkRpm.htm'; null");
                                        }else {
                                            webView.evaluateJavascript("window.frames[\"bottomLeftFrame\"].document.getElementById('menu_wlbasic').click(); null \n", new ValueCallback<String>() {
                                                @Override
                                                public void onReceiveValue(String html) {

                                                }
                                            });
                                            commandrunbasewlan = " var element = window.frames[\"mainFrame\"].document.getElementById('ssid').value;\n" +
                                                    "element.innerHTML = element;";
                                        }
                                        final Handler handler = new Handler();
                                        String finalCommandrunbasewlan = commandrunbasewlan;
                                        Runnable r = new Runnable() {
                                            public void run() {
                                                webView.evaluateJavascript(finalCommandrunbasewlan, new ValueCallback<String>() {
                                                    @Override
                                                    public void onReceiveValue(String html) {
                                                        if (!html.equals("null")) {
                                                            islogin = true;
                                                            html = html.substring(1, html.length() - 1);
                                                            textSSID.setText(html);
                                                            editor.putString("lates_WiFi_SSID",html);
                                                            editor.apply();
                                                        }
                                                    }
                                                });

                                                String byidcheck = "getElementsByName('broadcast')[0]";

                                                if (isloginmode2) {
                                                    byidcheck = "getElementById('ssidBroadcast')";
                                                }
                                                webView.evaluateJavascript(" var element = window.frames[\"mainFrame\"].document."+byidcheck+".checked;\n" +
                                                        "if (element) {" +
                                                        "            element.innerHTML = 'no';        } else {" +
                                                        "            element.innerHTML = 'yes';        }", new ValueCallback<String>() {
                                                    @Override
                                                    public void onReceiveValue(String html) {
                                                        if (!html.equals("null")) {
                                                            String state = "مخفي";
                                                            if (html.substring(1, html.length() -1).equals("no")) {
                                                                state = "غير مخفي";
                                                            }
                                                            textHide.setText(state);
                                                            editor.putString("lates_WiFi_Hide",state);
                                                            editor.apply();
                                                        }

                                                    }
                                                });


                                                if (isloginmode2 == false) {
                                                    webView.loadUrl("javascript:window.parent.mainFrame.location.href = '../userRpm/WlanSecurityRpm.htm'; null");
                                                }else {
                                                    webView.evaluateJavascript("window.frames[\"bottomLeftFrame\"].document.getElementById('menu_wlsec').click(); null \n", new ValueCallback<String>() {
                                                        @Override
                                                        public void onReceiveValue(String html) {

                                                        }
                                                    });
                                                }

                                                final Handler handler = new Handler();
                                                Runnable r = new Runnable() {
                                                    public void run() {
                                                        webView.evaluateJavascript(" var element = window.frames[\"mainFrame\"].document.getElementById('pskSecret').value;\n" +
                                                                "element.innerHTML = element;", new ValueCallback<String>() {
                                                            @Override
                                                            public void onReceiveValue(String html) {
                                                                if (!html.equals("null")) {
                                                                    islogin = true;
                                                                    html = html.substring(1, html.length() - 1);
                                                                    textKey.setText(html);
                                                                    editor.putString("lates_WiFi_Key",html);
                                                                    editor.apply();
                                                                }
                                                            }
                                                        });

                                                        if (isloginmode2 == false) {
                                                            webView.loadUrl("javascript:window.parent.mainFrame.location.href = '../userRpm/ManageControlRpm.htm'; null");
                                                        }
                                                        final Handler handler = new Handler();
                                                        Runnable r = new Runnable() {
                                                            public void run() {
                                                                webView.evaluateJavascript("window.frames[\"mainFrame\"].document.getElementsByName('ip')[0].value = '255.255.255.255'; null \n" +
                                                                        "window.frames[\"mainFrame\"].document.getElementsByName('Save')[0].click(); null ", new ValueCallback<String>() {
                                                                    @Override
                                                                    public void onReceiveValue(String value) {
                                                                    }
                                                                });

                                                                final Handler handler = new Handler();
                                                                Runnable r = new Runnable() {
                                                                    public void run() {

                                                                        if (isloginmode2 == false) {
                                                                            webView.loadUrl("javascript:window.parent.mainFrame.location.href = '../userRpm/LogoutRpm.htm'; null");
                                                                        }

                                                                        customProgressBar.cancel();

                                                                        if (islogin == false) {

                                                                            editor.putInt("TrysLoginRouter",trysLoginRouter + 1);
                                                                            editor.apply();
                                                                            Toast.makeText(getApplicationContext(),"لم يتمكن من تسجيل الدخول الى جهاز الراوتر",Toast.LENGTH_LONG).show();

                                                                            if (dolastlogin == 0) {
                                                                                BoxWifiRouter boxWifiRouter = new BoxWifiRouter(context,"اكد معلومات الدخول للراوتر", R.raw.lockkeyanimation,1);
                                                                                boxWifiRouter.show();
                                                                            }
                                                                        } else {
                                                                            if (islogin == true) {
                                                                                lottieAnimationView.playAnimation();
                                                                                cardViewChangeKeyRouter.setVisibility(View.VISIBLE);
                                                                                cardViewChangeSSIDRouter.setVisibility(View.VISIBLE);
                                                                                if (isloginmode2 == false) {
                                                                                    cardViewChangeRebootRouter.setVisibility(View.VISIBLE);
                                                                                }
                                                                                editor.putInt("DoLastLoginRouter",1);
                                                                                editor.putInt("TrysLoginRouter",0);
                                                                                editor.putInt("DoLastLoginRouter",1);
                                                                                editor.putInt("dorefrishinforouterwithmang",0);
                                                                                editor.apply();
                                                                            }
                                                                        }

                                                                    }
                                                                };
                                                                handler.postDelayed(r, 500);

                                                            }
                                                        };
                                                        handler.postDelayed(r, 1000);

                                                    }
                                                };
                                                handler.postDelayed(r, 3000);

                                            }
                                        };
                                        handler.postDelayed(r, 3000);

                                    }
                                };
                                handler.postDelayed(r, 3000);

                            }
                        };
                        handler.postDelayed(r, 1000);

                    }
                };
                handler.postDelayed(r, 2000);

            }
        };
        handler.postDelayed(r, 2000);

    }
    public void tenda() {

        CustomProgressBar customProgressBar = new CustomProgressBar(context,"يرجى الانتظار");
        customProgressBar.show();
        final Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                webView.evaluateJavascript(" var element = document.getElementById('wanConnectTime');\n" +
                        "var text = element.innerText || element.textContent;\n" +
                        "element.innerHTML = text;", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String html) {
                        if (!html.equals("null")) {
                            islogin = true;
                            String text = html.substring(1, html.length() - 1);
                            textUptime.setText(text);
                        }
                    }
                });

                webView.evaluateJavascript(" var element = document.getElementById('status_wl_more');\n" +
                        "var text = element.innerText || element.textContent;\n" +
                        "element.innerHTML = text;", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String html) {
                        if (!html.equals("null")) {
                            islogin = true;
                            html = html.substring(1, html.length() - 1);
                            isloginmode2 = true;
                            Toast.makeText(context,"Mode 2",Toast.LENGTH_LONG).show();
                        }
                    }
                });


                Handler handler = new Handler();
                Runnable r = new Runnable() {
                    public void run() {
                        String commandruncountonline = " var element = document.getElementById('statusOnlineNumber');\n" +
                                "var text = element.innerText || element.textContent;\n" +
                                "element.innerHTML = text;";
                        if (isloginmode2) {
                            commandruncountonline = " var element = document.getElementById('clientNum');\n" +
                                    "var text = element.innerText || element.textContent;\n" +
                                    "element.innerHTML = text;";
                        }
                        final Handler handler = new Handler();
                        String finalCommandruncountonline = commandruncountonline;
                        Runnable r = new Runnable() {
                            public void run() {

                                webView.evaluateJavascript(finalCommandruncountonline, new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String html) {
                                        if (!html.equals("null")) {
                                            islogin = true;
                                            html = html.substring(1, html.length() - 1).replaceAll("\\s+","");
                                            textDevices.setText(html);
                                            editor.putInt("count_devices_online_router",Integer.parseInt(html));
                                            editor.apply();
                                        }
                                    }
                                });
                                String commandrunbasewlan = " var element = document.getElementById('wifiSSID').value;\n" +
                                        "element.innerHTML = element;";

                                if (isloginmode2 == false ) {
                                    webView.evaluateJavascript("document.getElementById('wireless').click(); null \n", new ValueCallback<String>() {
                                        @Override
                                        public void onReceiveValue(String html) {
                                        }
                                    });
                                }else {
                                    webView.evaluateJavascript("document.getElementById('status_wl_more').click(); null \n", new ValueCallback<String>() {
                                        @Override
                                        public void onReceiveValue(String html) {
                                        }
                                    });
                                    webView.loadUrl(urlByGateway + "/wireless_ssid.html" );
                                    commandrunbasewlan = " var element = document.getElementById('ssid').value;\n" +
                                            "element.innerHTML = element;";
                                }


                                final Handler handler = new Handler();
                                String finalCommandrunbasewlan = commandrunbasewlan;
                                Runnable r = new Runnable() {
                                    public void run() {

                                        webView.evaluateJavascript(finalCommandrunbasewlan, new ValueCallback<String>() {
                                            @Override
                                            public void onReceiveValue(String html) {
                                                if (!html.equals("null")) {
                                                    islogin = true;
                                                    html = html.substring(1, html.length() - 1);
                                                    textSSID.setText(html);
                                                    editor.putString("lates_WiFi_SSID",html);
                                                    editor.apply();
                                                }
                                            }
                                        });

                                        String byidcheck = "getElementById('wifiHideSSID')";
                                        String keyrouter = "getElementById('wifiPwd')";

                                        if (isloginmode2) {
                                            byidcheck = "getElementById('hideSsid')";
                                            keyrouter = "getElementById('wrlPwd')";
                                        }

                                        webView.evaluateJavascript(" var element = document."+keyrouter+".value;\n" +
                                                "element.innerHTML = element;", new ValueCallback<String>() {
                                            @Override
                                            public void onReceiveValue(String html) {
                                                if (!html.equals("null")) {
                                                    islogin = true;
                                                    html = html.substring(1, html.length() - 1);
                                                    textKey.setText(html);
                                                    editor.putString("lates_WiFi_Key",html);
                                                    editor.apply();
                                                }
                                            }
                                        });

                                        webView.evaluateJavascript(" var element = document."+byidcheck+".checked;\n" +
                                                "if (element) {" +
                                                "            element.innerHTML = 'yes';        } else {" +
                                                "            element.innerHTML = 'no';        }", new ValueCallback<String>() {
                                            @Override
                                            public void onReceiveValue(String html) {
                                                if (!html.equals("null")) {
                                                    String state = "مخفي";
                                                    if (html.substring(1, html.length() -1).equals("no")) {
                                                        state = "غير مخفي";
                                                    }
                                                    textHide.setText(state);
                                                    editor.putString("lates_WiFi_Hide",state);
                                                    editor.apply();
                                                }
                                            }
                                        });

                                        customProgressBar.cancel();


                                        if (islogin == false) {
                                            editor.putInt("TrysLoginRouter",trysLoginRouter + 1);
                                            editor.apply();
                                            Toast.makeText(getApplicationContext(),"لم يتمكن من تسجيل الدخول الى جهاز الراوتر",Toast.LENGTH_LONG).show();

                                            if (dolastlogin == 0) {
                                                BoxWifiRouter boxWifiRouter = new BoxWifiRouter(context,"اكد معلومات الدخول للراوتر", R.raw.lockkeyanimation,2);
                                                boxWifiRouter.show();
                                            }
                                        } else {
                                            if (islogin == true) {
                                                lottieAnimationView.playAnimation();
                                                cardViewChangeKeyRouter.setVisibility(View.VISIBLE);
                                                cardViewChangeSSIDRouter.setVisibility(View.VISIBLE);
                                                cardViewChangeRebootRouter.setVisibility(View.VISIBLE);
                                                editor.putInt("DoLastLoginRouter",1);
                                                editor.putInt("TrysLoginRouter",0);
                                                editor.putInt("DoLastLoginRouter",1);
                                                editor.putInt("dorefrishinforouterwithmang",0);
                                                editor.apply();
                                            }
                                        }

                                    }
                                };
                                handler.postDelayed(r, 2000);
                            }
                        };
                        handler.postDelayed(r, 500);
                    }
                };
                handler.postDelayed(r, 100);

            }
        };
        handler.postDelayed(r, 2500);

    }


    public void change_key_tplink(String newpasswordrouter) {
        login_tplink(lastUsernameLogin,lastPasswordLogin);
        CustomProgressBar customProgressBar = new CustomProgressBar(context,"يرجى الانتظار");
        customProgressBar.show();
        final Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                String idelementsave = "getElementById('Save')";
                if (isloginmode2 == false) {
                    webView.loadUrl("javascript:window.parent.mainFrame.location.href = '../userRpm/WlanSecurityRpm.htm'; null");
                }else {
                    webView.evaluateJavascript("window.frames[\"bottomLeftFrame\"].document.getElementById('menu_wlsec').click(); null \n", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String html) {
                        }
                    });
                    idelementsave = "getElementsByClassName('T_save')[0]";
                }
                final Handler handler = new Handler();
                String finalIdelementsave = idelementsave;
                Runnable r = new Runnable() {
                    public void run() {
                        webView.evaluateJavascript("window.frames[\"mainFrame\"].document.getElementById('pskSecret').value = '" + escapeJs(newpasswordrouter) + "'; null\n" +
                                " window.frames[\"mainFrame\"].document."+ finalIdelementsave +".click(); null \n", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String html) {

                                editor.putString("lates_WiFi_Key",newpasswordrouter);
                                editor.apply();
                                customProgressBar.cancel();
                                Intent intent = new Intent(context, RouterActivity.class);
                                context.startActivity(intent);
                                finish();
                            }
                        });
                    }
                };
                handler.postDelayed(r, 3000);
            }
        };
        handler.postDelayed(r, 3000);
    }
    public void change_key_tenda(String newpasswordrouter) {
        login_tenda(lastPasswordLogin);
        CustomProgressBar customProgressBar = new CustomProgressBar(context,"يرجى الانتظار");
        customProgressBar.show();
        final Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {

                String idelementsave = "getElementById('submit')";
                String idelementinputkey = "wifiPwd";
                if (isloginmode2 == false ) {
                    webView.evaluateJavascript("document.getElementById('wireless').click(); null \n", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String html) {
                        }
                    });
                }else {
                    webView.loadUrl(urlByGateway + "/wireless_ssid.html" );
                    idelementsave = "getElementById('save')";
                    idelementinputkey = "wrlPwd";
                }



                final Handler handler = new Handler();
                String finalIdelementsave = idelementsave;
                String finalIdelementinputkey = idelementinputkey;
                Runnable r = new Runnable() {
                    public void run() {
                        webView.evaluateJavascript("document.getElementById('" + finalIdelementinputkey + "').value = '" + escapeJs(newpasswordrouter) + "'; null\n" +
                                "document."+ finalIdelementsave +".click(); null \n", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String html) {
                                final Handler handler = new Handler();
                                Runnable r = new Runnable() {
                                    public void run() {
                                        editor.putString("lates_WiFi_Key",newpasswordrouter);
                                        editor.apply();
                                        customProgressBar.cancel();
                                        Intent intent = new Intent(context, RouterActivity.class);
                                        context.startActivity(intent);
                                        finish();
                                    }
                                };
                                handler.postDelayed(r, 1000);
                            }
                        });
                    }
                };
                handler.postDelayed(r, 2000);
            }
        };
        handler.postDelayed(r, 2000);
    }

    public void change_SSID_tplink(String newSSID,boolean clickonhide,boolean state_hide) {
        login_tplink(lastUsernameLogin,lastPasswordLogin);
        CustomProgressBar customProgressBar = new CustomProgressBar(context,"يرجى الانتظار");
        customProgressBar.show();
        final Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                String idelementssid = "ssid1";
                String idelementchick = "getElementsByName('broadcast')[0]";
                String idelementsave = "getElementById('Save')";
                if (isloginmode2 == false) {
                    webView.loadUrl("javascript:window.parent.mainFrame.location.href = '../userRpm/WlanNetworkRpm.htm'; null");
                }else {
                    webView.evaluateJavascript("window.frames[\"bottomLeftFrame\"].document.getElementById('menu_wlbasic').click(); null \n", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String html) {
                        }
                    });
                    idelementssid = "ssid";
                    idelementchick = "getElementById('ssidBroadcast')";
                    idelementsave = "getElementsByClassName('T_save')[0]";
                }
                final Handler handler = new Handler();

                String finalIdelementssid = idelementssid;
                String finalIdelementchick = idelementchick;
                String finalIdelementsave = idelementsave;
                Runnable r = new Runnable() {
                    public void run() {
                        String stringJsRun = "window.frames[\"mainFrame\"].document.getElementById('" + finalIdelementssid + "').value = '" + escapeJs(newSSID) + "'; null\n" +
                                " window.frames[\"mainFrame\"].document."+ finalIdelementsave +".click(); null \n";
                        if (clickonhide) {
                            stringJsRun = "window.frames[\"mainFrame\"].document.getElementById('" + finalIdelementssid + "').value = '" + escapeJs(newSSID) + "'; null\n" +
                                    "window.frames[\"mainFrame\"].document." + finalIdelementchick + ".click(); null\n" +
                                    " window.frames[\"mainFrame\"].document." + finalIdelementsave + ".click(); null \n";
                        }
                        webView.evaluateJavascript(stringJsRun, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String html) {
                                if (state_hide) {
                                    editor.putString("lates_WiFi_Hide","مخفي");
                                }else {
                                    editor.putString("lates_WiFi_Hide","غير مخفي");
                                }
                                editor.putString("lates_WiFi_SSID",newSSID);
                                editor.apply();
                                customProgressBar.cancel();
                                Intent intent = new Intent(context, RouterActivity.class);
                                context.startActivity(intent);
                                finish();
                            }
                        });
                    }
                };
                handler.postDelayed(r, 3000);
            }
        };
        handler.postDelayed(r, 3000);
    }

    public void change_SSID_tenda(String newSSID,boolean clickonhide,boolean state_hide) {
        login_tenda(lastPasswordLogin);
        CustomProgressBar customProgressBar = new CustomProgressBar(context,"يرجى الانتظار");
        customProgressBar.show();
        final Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                String idelementssid = "wifiSSID";
                String idelementchick = "getElementById('wifiHideSSID')";
                String idelementsave = "getElementById('submit')";
                if (isloginmode2 == false ) {
                    webView.evaluateJavascript("document.getElementById('wireless').click(); null \n", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String html) {
                        }
                    });
                }else {
                    webView.loadUrl(urlByGateway + "/wireless_ssid.html" );
                    idelementssid = "ssid";
                    idelementchick = "getElementById('hideSsid')";
                    idelementsave = "getElementById('save')";
                }

                final Handler handler = new Handler();

                String finalIdelementssid = idelementssid;
                String finalIdelementchick = idelementchick;
                String finalIdelementsave = idelementsave;
                Runnable r = new Runnable() {
                    public void run() {
                        String stringJsRun = "document.getElementById('" + finalIdelementssid + "').value = '"+ escapeJs(newSSID) +"'; null\n" +
                                "document."+ finalIdelementsave +".click(); null \n";
                        if (clickonhide) {
                            stringJsRun = "document.getElementById('" + finalIdelementssid + "').value = '"+ escapeJs(newSSID) +"'; null\n" +
                                    "document."+ finalIdelementchick +".click(); null\n" +
                                    "document."+ finalIdelementsave +".click(); null \n";
                        }
                        webView.evaluateJavascript(stringJsRun, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String html) {
                                if (state_hide) {
                                    editor.putString("lates_WiFi_Hide","مخفي");
                                }else {
                                    editor.putString("lates_WiFi_Hide","غير مخفي");
                                }
                                editor.putString("lates_WiFi_SSID",newSSID);
                                editor.apply();
                                customProgressBar.cancel();
                                Intent intent = new Intent(context, RouterActivity.class);
                                context.startActivity(intent);
                                finish();
                            }
                        });
                    }
                };
                handler.postDelayed(r, 3000);
            }
        };
        handler.postDelayed(r, 3000);
    }

    public void reboot_tplink() {
        login_tplink(lastUsernameLogin,lastPasswordLogin);
        CustomProgressBar customProgressBar = new CustomProgressBar(context,"يرجى الانتظار");
        customProgressBar.show();
        final Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {

                webView.loadUrl("javascript:window.parent.mainFrame.location.href = '../userRpm/SysRebootRpm.htm?Reboot=Reboot'; null");
                final Handler handler = new Handler();
                Runnable r = new Runnable() {
                    public void run() {
                        finish();
                    }
                };
                handler.postDelayed(r, 5000);
            }
        };
        handler.postDelayed(r, 2000);
    }
    public void reboot_tenda() {
        login_tenda(lastPasswordLogin);
        CustomProgressBar customProgressBar = new CustomProgressBar(context,"يرجى الانتظار");
        customProgressBar.show();
        final Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                String idelementsave = "getElementById('reboot')";
                if (isloginmode2 == false ) {
                    webView.evaluateJavascript("document.getElementById('system').click(); null \n", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String html) {
                        }
                    });
                }else {
                    webView.loadUrl(urlByGateway + "/system_reboot.html" );
                    idelementsave = "getElementById('sys_reboot')";
                }


                final Handler handler = new Handler();
                String finalIdelementsave = idelementsave;
                Runnable r = new Runnable() {
                    public void run() {
                        webView.evaluateJavascript("document."+ finalIdelementsave +".click(); null \n", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String html) {
                                final Handler handler = new Handler();
                                Runnable r = new Runnable() {
                                    public void run() {
                                        customProgressBar.cancel();
                                        Intent intent = new Intent(context, RouterActivity.class);
                                        context.startActivity(intent);
                                        finish();
                                    }
                                };
                                handler.postDelayed(r, 4000);
                            }
                        });
                    }
                };
                handler.postDelayed(r, 2000);
            }
        };
        handler.postDelayed(r, 2000);
    }

    public static boolean isWifiAvailable(Context context) {
        boolean br = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);

        NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED) {
            br = true;
        }

        return br;
    }

    public class WebViewClientImpl extends WebViewClient {
        private Activity activity = null;

        public WebViewClientImpl(Activity activity) {
            this.activity = activity;
        }


    }


    public class BoxWifiRouter {
        private Context dialogcontext;
        public AlertDialog alertDialog;
        private int lottie;

        private int typerouter ;

        public boolean loop = false;
        public String textload;

        public BoxWifiRouter(Context cont, String textl, int lottie,int typerouter) {
            this.dialogcontext = cont;
            this.textload = textl;
            this.lottie = lottie;
            this.typerouter = typerouter;
        }

        public void show() {
            AlertDialog.Builder builder = new AlertDialog.Builder(dialogcontext, R.style.MyDialogTheme);
            View view = LayoutInflater.from(dialogcontext).inflate(R.layout.wifi_router, null);
            TextView text = view.findViewById(R.id.cp_title);


            CardView cardViewok = view.findViewById(R.id.CardviewOkInfo);

            EditText editTextUsername = view.findViewById(R.id.editTextUsername);
            EditText editTextPassword = view.findViewById(R.id.editTextPassword);

            LottieAnimationView lottieAnimationView = view.findViewById(R.id.LottieMessage);
            lottieAnimationView.setAnimation(lottie);
            text.setText(textload);

            lastUsernameLogin = sp.getString("lastUsernameLoginRouter","");
            lastPasswordLogin = sp.getString("lastPasswordLoginRouter","");

            editTextUsername.setText(lastUsernameLogin);
            editTextPassword.setText(lastPasswordLogin);

            if (typerouter == 2) {
                editTextUsername.setVisibility(View.GONE);
            }

            builder.setView(view);
            builder.setCancelable(true);
            alertDialog = builder.create();
            alertDialog.show();

            cardViewok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor.putInt("DoLastLoginRouter",0);
                    editor.putString("lastUsernameLoginRouter",editTextUsername.getText().toString());
                    editor.putString("lastPasswordLoginRouter",editTextPassword.getText().toString());
                    editor.apply();
                    alertDialog.cancel();
                    Intent intent = new Intent(context, RouterActivity.class);
                    context.startActivity(intent);
                    finish();
                }
            });

        }

        public void cancel() {
            alertDialog.cancel();
        }
    }

    public class BoxWifiRouterKey {
        private Context dialogcontext;
        public AlertDialog alertDialog;
        private int lottie;

        private int typerouter ;

        public boolean loop = false;
        public String textload;

        public BoxWifiRouterKey(Context cont, String textl, int lottie,int typerouter) {
            this.dialogcontext = cont;
            this.textload = textl;
            this.lottie = lottie;
            this.typerouter = typerouter;
        }

        public void show() {
            AlertDialog.Builder builder = new AlertDialog.Builder(dialogcontext, R.style.MyDialogTheme);
            View view = LayoutInflater.from(dialogcontext).inflate(R.layout.change_key_router, null);
            TextView text = view.findViewById(R.id.cp_title);


            CardView cardViewok = view.findViewById(R.id.CardviewOkInfo);

            EditText editTextkey = view.findViewById(R.id.editTextKeyRouter);

            LottieAnimationView lottieAnimationView = view.findViewById(R.id.LottieMessage);
            lottieAnimationView.setAnimation(lottie);
            text.setText(textload);

            editTextkey.setText(sp.getString("lates_WiFi_Key",""));

            builder.setView(view);
            builder.setCancelable(true);
            alertDialog = builder.create();
            alertDialog.show();

            cardViewok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!editTextkey.getText().toString().equals(editTextkey.getText().toString().trim())) {
                        Toast.makeText(getApplicationContext(),"لايمكن قبول مسافات بداية ونهاية الرمز",Toast.LENGTH_LONG).show();
                    }else if (editTextkey.getText().toString().trim().length() < 8) {
                        Toast.makeText(getApplicationContext(),"لايمكن قبول اقل من 8 احرف او ارقام",Toast.LENGTH_LONG).show();
                    }else {
                        if (typerouterdetectied == 1) {
                            change_key_tplink(editTextkey.getText().toString().trim());
                        }else if (typerouterdetectied == 2) {
                            change_key_tenda(editTextkey.getText().toString().trim());
                        }
                        alertDialog.cancel();
                    }
                }
            });

        }

        public void cancel() {
            alertDialog.cancel();
        }
    }

    public class BoxWifiRouterSSID {
        private Context dialogcontext;
        public AlertDialog alertDialog;
        private int lottie;

        private int typerouter ;

        public boolean loop = false;
        public String textload;

        public BoxWifiRouterSSID(Context cont, String textl, int lottie,int typerouter) {
            this.dialogcontext = cont;
            this.textload = textl;
            this.lottie = lottie;
            this.typerouter = typerouter;
        }

        public void show() {
            AlertDialog.Builder builder = new AlertDialog.Builder(dialogcontext, R.style.MyDialogTheme);
            View view = LayoutInflater.from(dialogcontext).inflate(R.layout.change_ssid_router, null);
            TextView text = view.findViewById(R.id.cp_title);


            CardView cardViewok = view.findViewById(R.id.CardviewOkInfo);

            EditText editTextSSID = view.findViewById(R.id.editTextSSIDRouter);
            Switch switchhide = view.findViewById(R.id.switch_hide);

            LottieAnimationView lottieAnimationView = view.findViewById(R.id.LottieMessage);
            lottieAnimationView.setAnimation(lottie);
            text.setText(textload);
            boolean state_hide = false;

            if (sp.getString("lates_WiFi_Hide","").equals("مخفي")) {
                state_hide = true;
            }
            switchhide.setChecked(state_hide);
            editTextSSID.setText(sp.getString("lates_WiFi_SSID",""));

            builder.setView(view);
            builder.setCancelable(true);
            alertDialog = builder.create();
            alertDialog.show();

            boolean finalState_hide = state_hide;
            cardViewok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean clickonhide = false;
                    if (switchhide.isChecked() != finalState_hide) {
                        clickonhide = true;
                    }
                    if (!editTextSSID.getText().toString().equals(editTextSSID.getText().toString().trim())) {
                        Toast.makeText(getApplicationContext(),"لايمكن قبول مسافات بداية ونهاية الاسم",Toast.LENGTH_LONG).show();
                    }else if (editTextSSID.getText().toString().trim().length() < 1) {
                        Toast.makeText(getApplicationContext(),"لايمكن قبول اقل من حرف واحد",Toast.LENGTH_LONG).show();
                    }else {
                        if (typerouterdetectied == 1) {
                            change_SSID_tplink(editTextSSID.getText().toString().trim(),clickonhide,switchhide.isChecked());
                        }else if (typerouterdetectied == 2) {
                            change_SSID_tenda(editTextSSID.getText().toString().trim(),clickonhide,switchhide.isChecked());
                        }
                        alertDialog.cancel();
                    }
                }
            });

        }

        public void cancel() {
            alertDialog.cancel();
        }
    }

}
