/*
 * Shows one homework assignment in a WebView and lets the student open its video link, web link
 * and attached files, and send feedback with attachments. The assignment comes from the shared
 * Utill.assignmentModel, which the list screen sets before it navigates here, and setData draws
 * the page only when that value is non-null. Feedback runs as a chain: the feedback dialog's file
 * request reaches Utill.openPicker, nameObserver launches the file picker, and onActivityResult
 * posts the chosen files on Utill.filePath. The dialog then calls back onItemClick, and retrofit
 * uploads the comment and files as one multipart request.
 */
package com.calvabex.imanageschool.Fragments.homeworks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.jaiselrahman.filepicker.activity.FilePickerActivity;
import com.jaiselrahman.filepicker.config.Configurations;
import com.jaiselrahman.filepicker.model.MediaFile;
import net.alhazmy13.mediapicker.Image.ImagePicker;
import com.calvabex.imanageschool.Common.Utill;
import com.calvabex.imanageschool.Dialoges.AssignmentFeedBackDialog;
import com.calvabex.imanageschool.Model.AssignmentFeedbckModel;
import com.calvabex.imanageschool.Model.AssignmentModel;
import com.calvabex.imanageschool.Model.UploadAssignModel;
import com.calvabex.imanageschool.Model.UserModel;
import com.calvabex.imanageschool.R;
import com.calvabex.imanageschool.communication.ApiCalls;
import com.calvabex.imanageschool.communication.ApiManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AssignmentDetailFragment extends Fragment implements AssignmentFeedBackDialog.onClickListner {

    private TextView assignment_title,homeWorkText,commentText;
    private Button myfeedback;
    private WebView WebView;
    private LinearLayout download_pdf,playVideo,simpleUrl;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private AssignmentModel model;
    private Integer FILE_REQUEST_CODE = 1021;
    UserModel userInfoModel;
    /**
     * Kept so the click listener can create a new feedback dialog each time the button is pressed.
     */
    private AssignmentFeedBackDialog dialog;

    /**
     * The framework rebuilds a fragment with this constructor, so onCreateView reads its state
     * back from the arguments bundle rather than from fields.
     */
    public AssignmentDetailFragment() {
    }

    public AssignmentDetailFragment(AssignmentModel model, UserModel userInfoModel) {
        this.model = model;
        this.userInfoModel = userInfoModel;
        // Stores both models under the keys "user_info" and "assignment", which onCreateView reads
        // back.
        setArguments(Utill.arguments(userInfoModel, model));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        userInfoModel = (UserModel) requireArguments().getSerializable("user_info");
        model = (AssignmentModel) requireArguments().getSerializable("assignment");
        View view = inflater.inflate(R.layout.fragment_assignment_detail, container, false);
        assignment_title = view.findViewById(R.id.assignment_title);
        homeWorkText = view.findViewById(R.id.homeWorkText);
        commentText = view.findViewById(R.id.commentText);
        playVideo = view.findViewById(R.id.playVideo);
        simpleUrl = view.findViewById(R.id.simpleUrl);
        download_pdf = view.findViewById(R.id.download_pdf);
        myfeedback = view.findViewById(R.id.myfeedback);
        WebView = view.findViewById(R.id.webView);
        // The page shows the server's homework text, so no script in it may run.
        WebView.getSettings().setJavaScriptEnabled(false);
        WebView.getSettings();
        WebView.setBackgroundColor(Color.TRANSPARENT);
        WebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        WebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // With a WebViewClient set, links tapped in the page load inside this WebView instead of
        // leaving the app.
        WebView.setWebViewClient(new WebViewClient());
        // Bound to this fragment's lifecycle, so picker requests are handled only while the view
        // is alive.
        Utill.openPicker.observe(this,nameObserver);

        if (Utill.assignmentModel != null) {
            // The shared model replaces the one from the arguments, so the page shows whatever the
            // list screen last selected.
            model = Utill.assignmentModel;
            // Homework text with an inline PNG data URI gets zoom controls and a wide, fitted
            // viewport so a large image can be seen whole and zoomed.
            if (model.getAssignedHomeWork().contains("data:image/png;base64")){
                WebView.getSettings().setBuiltInZoomControls(true);
                WebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                WebView.getSettings().setLoadWithOverviewMode(true);
                WebView.getSettings().setUseWideViewPort(true);
            }
            setData();
        }
        myfeedback.setOnClickListener(v -> {
            dialog = new AssignmentFeedBackDialog();
            dialog.show(getChildFragmentManager(), "null");
            // Registers this fragment as the dialog's listener, so the submitted feedback comes
            // back through onItemClick.
            dialog.navigetor(this);
            // The dialog can't be dismissed by tapping outside it or pressing back.
            dialog.setCancelable(false);
        });
        return view;
    }

    private void setData(){
        assignment_title.setText(model.getTitle());
        commentText.setText(model.getComments());
        // Title, chapter and topic are escaped before they go into the page. The assigned homework
        // is inserted as it stands, which keeps any HTML in it, such as an inline image.
        String html = "<html><body>"
                + "<h3 "
                + "style ='margin-bottom:4px;'"
                + ">"+getActivity().getResources().getString(R.string.title)+"</h3><p "
                + "style ='margin-top:0px; margin-bottom:16px; '>"
                + escapeText(model.getTitle()) + "</p>"
                +"<h3 "
                + "style ='margin-bottom:4px; margin-top:25px;'"
                + ">"+getActivity().getResources().getString(R.string.chap)+"</h3><p "
                + "style ='margin-top:0px;  margin-bottom:16px;'>"
                + escapeText(model.getChapter()) + "</p>"
                +"<h3  "
                + "style ='margin-bottom:4px; margin-top:25px;'"
                + ">"+getActivity().getResources().getString(R.string.topic)+"</h3><p "
                + "style ='margin-top:0px;  margin-bottom:16px;'>"
                + escapeText(model.getTopic()) + "</p>"
                +"<h3 "
                + "style ='margin-bottom:4px; margin-top:25px; '"
                + ">"+getActivity().getResources().getString(R.string.assigned_homework)+"</h3><p "
                + "style ='margin-top:0px;  '>"
                + model.getAssignedHomeWork() + "</p>"

                + "</body></html>";
        // With a null base URL, relative links in the content have nothing to resolve against.
        WebView.loadDataWithBaseURL(null, html,"text/html", "UTF-8", null);

        // The feedback button shows only when the assignment is not expired and no feedback has
        // been sent yet. For example, expired=false and submitFeedBack=false leaves it visible,
        // while expired=true hides it whatever the feedback state is.
        if (!model.getExpired()){
            if(model.getSubmitFeedBack()){
                myfeedback.setVisibility(View.GONE);
            }else {
                myfeedback.setVisibility(View.VISIBLE);
            }
        }else {
            myfeedback.setVisibility(View.GONE);
        }

        // A missing link can arrive as the literal text "null", which is what org.json getString
        // gives for a JSON null, or as an empty string. Either one hides the button.
        if(!(model.getYoutube().equals("null"))&&!(model.getYoutube().equals(""))){
            playVideo.setVisibility(View.VISIBLE);
        }else {
            playVideo.setVisibility(View.GONE);
        }
        // filePath is a list, so a single attached file is enough to show the download button.
        if (!model.getFilePath().isEmpty()){
            download_pdf.setVisibility(View.VISIBLE);
        }else {
            download_pdf.setVisibility(View.GONE);
        }
        if(!(model.getUrl().equals("null"))&&!(model.getUrl().equals(""))){
            simpleUrl.setVisibility(View.VISIBLE);
        }else{
            simpleUrl.setVisibility(View.GONE);
        }
        playVideo.setOnClickListener(v -> {
            if (!(model.getYoutube().equals("null")) && !(model.getYoutube().equals(""))){
                String url = model.getYoutube();
                if (!(model.getYoutube().startsWith("http://") || model.getYoutube().startsWith("https://"))){
                    url = "https://"+model.getYoutube();
                }
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
        simpleUrl.setOnClickListener(v -> {
            if (!(model.getUrl().equals("null")) && !(model.getUrl().equals(""))){
                String url = model.getUrl();
                if (!(model.getUrl().startsWith("http://") || model.getUrl().startsWith("https://"))){
                    url = "https://"+model.getUrl();
                }
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });

        download_pdf.setOnClickListener(v -> {
            // Hands the whole list of file paths to a popup, which lets the student pick which
            // file to view.
            ViewMultiFilesPopup dialog = new ViewMultiFilesPopup(model.getFilePath());
            if (getFragmentManager() != null)
                dialog.show(getFragmentManager(),"");
        });
    }

    /**
     * Null stays null and then appears as the text "null" when concatenated into the page.
     */
    private static String escapeText(String text) {
        if (text == null) {
            return null;
        }
        // The ampersand is replaced first so the entities added after it are not escaped a second
        // time. For example, "a<b" becomes "a&lt;b", not "a&amp;lt;b".
        return text.replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;");
    }

    /**
     * Replaces the content of main_frame and adds the change to the back stack under the class
     * name, so Back returns to this screen.
     */
    private void callFragments(Fragment fragment) {
        fragmentManager = getActivity().getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.main_frame, fragment);
        fragmentTransaction.addToBackStack(fragment.getClass().getName());
        fragmentTransaction.commit();
    }

    final Observer<String> nameObserver = new Observer<String>() {
        @Override
        public void onChanged(@Nullable final String newName) {
            // Null and empty values are ignored, which lets a reset to null pass through without
            // starting the picker.
            if (newName!=null&&!newName.isEmpty()) {
                Intent intent2 = new Intent(Objects.requireNonNull(getActivity()).getApplicationContext(), FilePickerActivity.class);
                // Images, camera capture and other files may be picked, up to ten at a time.
                // Videos and zero-byte files are left out.
                intent2.putExtra(FilePickerActivity.CONFIGS, new Configurations.Builder()
                        .setCheckPermission(true)
                        .setShowImages(true) .enableImageCapture(true)
                        .setShowFiles(true)
                        .setShowVideos(false)
                        .setMaxSelection(10)
                        .setSkipZeroSizeFiles(true)
                        .build());
                startActivityForResult(intent2, FILE_REQUEST_CODE);
                // LiveData hands its last value to an observer that becomes active again.
                // Resetting the value to null stops the picker from reopening when the fragment
                // comes back to the foreground.
                Utill.openPicker.postValue(null);
            }

        }
    };

    @Override
    public void onItemClick(AssignmentFeedbckModel feedbckModel) {
        retrofit(feedbckModel);
    }

    /**
     * Blocks the screen with a progress dialog that can't be cancelled. It is dismissed in both
     * the success and the failure callback.
     */
    private void retrofit(AssignmentFeedbckModel feedbckModel) {
        ProgressDialog pdialog;
        pdialog = new ProgressDialog(getActivity());
        pdialog.setMessage(getString(R.string.please_wait));
        pdialog.show();
        pdialog.setCancelable(false);

        // Every picked file goes out under the same part name "files" with its own file name, so
        // the server receives them as one repeated field.
        ArrayList<MultipartBody.Part> documents = new ArrayList<>();

        for (int i = 0; i < feedbckModel.getFiles().size(); i++) {
            RequestBody reqFile = RequestBody.create(MediaType.parse("image/*"), new File(feedbckModel.getFiles().get(i).getPath()));

            documents.add(MultipartBody.Part.createFormData("files",
                    feedbckModel.getFiles().get(i).getName(), reqFile));
        }

        // The comment and the student, homework, respective and campus ids are sent as plain-text
        // parts next to the files.
        RequestBody comments = RequestBody.create(MediaType.parse("text/plain"), feedbckModel.getComments());
        RequestBody StudentId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(userInfoModel.getUserId()));
        RequestBody HomeworkId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(model.getId()));
        RequestBody RespectiveId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(userInfoModel.getUserRespectiveId()));
        RequestBody campusId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(userInfoModel.getCampusID()));

        ApiCalls apiCaller = ApiManager.getClient().create(ApiCalls.class);

        Call<UploadAssignModel> call = apiCaller.sendfile(comments,StudentId,HomeworkId,RespectiveId,campusId,documents);

        call.enqueue(new Callback<UploadAssignModel>() {
            @Override
            public void onResponse(Call<UploadAssignModel> call, Response<UploadAssignModel> response) {
                // The button is hidden only on a 2xx reply. On any other reply it stays visible,
                // so the student can send the feedback again.
                if (response.isSuccessful()) {
                    myfeedback.setVisibility(View.GONE);
                }
                pdialog.dismiss();
            }

            @Override
            public void onFailure(Call<UploadAssignModel> call, Throwable t) {
                call.cancel();
                pdialog.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ImagePicker.IMAGE_PICKER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            data.getStringArrayListExtra(ImagePicker.EXTRA_IMAGE_PATH);
        }
        // Any OK result is treated as a file-picker result. The list it carries is posted for
        // whoever observes Utill.filePath.
        if (resultCode == Activity.RESULT_OK) {
            ArrayList<MediaFile> files = data.getParcelableArrayListExtra(FilePickerActivity.MEDIA_FILES);
            Utill.filePath.postValue(files);
        }
    }
}
