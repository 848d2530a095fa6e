/*
 * Shows a static "about us" screen. On creation it inflates its layout, gives the action bar an
 * Arabic title, and fills one text view with a fixed, multi-paragraph Arabic description. It keeps
 * no state beyond what the views hold.
 */
package com.example.edctelecom.user;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class about_edc extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass setup has to run first so the activity window and its support action bar
        // exist before they are used below.
        super.onCreate(savedInstanceState);
        // The layout is inflated before findViewById, because the lookup only searches views that
        // have already been inflated.
        setContentView(R.layout.about_edc);

        // Set up the toolbar
        getSupportActionBar().setTitle("من نحن");

        // The inflated layout is expected to contain a TextView with this id.
        TextView welcomeText = findViewById(R.id.textView2);


        // Each "\n" + "\n" pair leaves a blank line, so the text view shows the paragraphs as
        // separate blocks.
        String formalArabicMessage =
                "خدمة EDC Telecom هي وكيل معتمد لشركة ايرث لنك في قضاء الدواية، ارتادت العمل منذ اكثر من ١٠ سنوات واتخذت من تجهيز الانترنت وتقديم الاستشارات المهنية شعارا لها، اخذت خدمتنا في تكوين مشاريع ناجحة ساهمت في التطوير من واقع الانترنت في المدينة حيث ما زالت تتابع هذا النهج مع اصحاب الشأن في تقدم واقع الانترنت.\n" +
                        "\n" +
                        "تضمنت مشاريعنا التطويرية توسيع تغطيتنا لمناطق مدينة الدواية والقرى المحيطة بها لضمان استقرار الانترنت وكذلك قامت بتسهيل مصاعب دفع عمولات الاشتراك من خلال العديد من الوكلاء .\n" +
                        "\n" +
                        "كانت خدمتنا ولا تزال تدعم المتابعة المستمرة لجودة خدمة الانترنت لتتقدم خدمتنا خطوة الى الامام من خلال انشاء فريق دعم فني مخصص لمتابعة مشاكل المشتركين ووضع الحلول السريعة لها وايضا عمل برامجيات لمتابعة عمل الابراج ومدى استقراريتها وكفائتها ووضعها امام متابعة ادارة الجودة.\n" +
                        "\n" +
                        "ساهم ابناء مدينة الدواية في دعم هذه المشاريع التطويرية وكان نتاجها فعالا حيث وصلت اعداد المشتركين لدينا بنسبة اكثر من 60% من مجموع مشتركي المدينة .\n" +
                        "\n" +
                        "استمرت خدمتنا في تقديم خدماتها وانشأت شراكات عمل مع اصحاب الابراج كان نتاجها فعالا خارج المدينة اكثر من داخلها.\n" +
                        "\n" +
                        "من ضمن المشاريع البارزة في خدمتنا حاليا هي فريق الدعم الفني، حماية اجهزة المشترك عند السرقة، ضمان حق الوكيل في ديون المشتركين، واشعارات رسائل SMS ، واخيراً تطبيق اشتراكي الذي يعتبر حلقة وصل لنا بالمشترك لتقديم افضل الخدمات له .\n" +
                        "\n" +
                        "مشتركينا، وكلائنا، شركائنا، نحن مستمرون بتقديم المزيد من الخدمات لكم وبدعمكم وتواصلكم ستثمر هذه الجهود ونكون قد حققنا اهدافنا، ونؤكد اننا نستقبل ارائكم الفعالة دائما في تحسين خدماتنا للجميع وبامكانكم ارسالها عبر وسائل التواصل المتاحة اليكم .";

        // The text is set on every onCreate, so a recreated activity, such as after rotation,
        // shows the same message again.
        welcomeText.setText(formalArabicMessage);
    }
}
