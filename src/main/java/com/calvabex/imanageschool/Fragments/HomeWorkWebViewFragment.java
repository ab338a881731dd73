/*
 * Renders the homework held in the shared Utill.assignmentModel as a small HTML page in a WebView:
 * three headings from string resources, each followed by the title, the assigned homework or the
 * comments. The model is read from that static field rather than from the fragment arguments, so
 * it must be set before the view is created; when it is null the WebView stays empty.
 */
package com.calvabex.imanageschool.Fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.calvabex.imanageschool.Common.Utill;
import com.calvabex.imanageschool.Model.AssignmentModel;
import com.calvabex.imanageschool.R;

public class HomeWorkWebViewFragment extends Fragment {

    private WebView WebView;
    private AssignmentModel assignmentModel=null;
    public HomeWorkWebViewFragment( ) {
        // Required empty public constructor

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home_work_web_view, container, false);
        WebView=view.findViewById(R.id.webView);
        // The page shows the server's homework text, so no script in it may run.
        WebView.getSettings().setJavaScriptEnabled(false);
        WebView.getSettings();

        // A transparent background lets the fragment's layout show behind the page.
        WebView.setBackgroundColor(Color.TRANSPARENT);
        WebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        WebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // With its own WebViewClient, the WebView loads tapped links itself instead of handing
        // them to another app.
        WebView.setWebViewClient(new WebViewClient());
        if(Utill.assignmentModel !=null){
            String beginPart="<html><body>";
            String titleHeading="<h2>"+getActivity().getResources().getString(R.string.title)+"</h2>";
            // Title and comments are escaped with TextUtils.htmlEncode, so characters such as <
            // and & appear as text; for example, "A < B" becomes "A &lt; B".
            String title="<p>"+TextUtils.htmlEncode(Utill.assignmentModel.getTitle())+"</p>";
            String AssignedHomeHeading="<h2>"+getActivity().getResources().getString(R.string.assigned_homework)+"</h2>";
            // The assigned homework is inserted without escaping, so any markup it contains is
            // rendered as HTML.
            String Assigned="<p>"+Utill.assignmentModel.getAssignedHomeWork()+"</p>";
            String CommentHeading="<h2>"+getActivity().getResources().getString(R.string.comments)+"</h2>";
            String comment="<p>"+TextUtils.htmlEncode(Utill.assignmentModel.getComments())+"</p>";
            String EndPart="</body></html>";

            String html = beginPart+titleHeading+title+AssignedHomeHeading+Assigned+CommentHeading+comment+EndPart;
            // With a null base URL, the page has no origin to resolve relative links against;
            // UTF-8 is the encoding used to display the text.
            WebView.loadDataWithBaseURL(null, html,"text/html", "UTF-8", null);

        }
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the detail title comes back after another screen has changed the
        // toolbar.
        Utill.setToolbar(getResources().getString(R.string.detail), View.VISIBLE, View.GONE);
    }
}
