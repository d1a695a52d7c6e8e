/*
 * Shows one issue of a store listing as a page with its cover, date, price and description, plus
 * buttons to buy or download, preview or subscribe. The hosting activity must implement
 * IssuesView. It is held in store from onAttach to onDetach and supplies the issue list, the
 * user's libraries, the subscription and the download service. onCreate takes the issue at the
 * index given in the arguments, or restores it from saved state. View fields exist between
 * onCreateView and onDestroyView, bindIssue refreshes labels and progress on every onResume, and
 * EventBus events update the buttons while the page lives.
 */
package com.melrelin.vdp.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import de.greenrobot.event.EventBus;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dd.CircularProgressButton;
import com.melrelin.vdp.App;
import com.melrelin.vdp.BaseActivity;
import com.melrelin.vdp.LoginPhoneActivity;
import com.melrelin.vdp.PeymentActivity;
import com.melrelin.vdp.R;
import com.melrelin.vdp.TrackerId;
import com.melrelin.vdp.auth.IssuesView;
import com.melrelin.vdp.custom.view.ImageViewAspectRatio;
import com.melrelin.vdp.rest.model.Issue;
import com.melrelin.vdp.rest.model.IssueForm;
import com.melrelin.vdp.rest.model.IssueFormHolder;
import com.melrelin.vdp.rest.model.Library;
import com.melrelin.vdp.rest.model.StateSubscription;
import com.melrelin.vdp.rest.model.StateSubscriptionWrapper;
import com.melrelin.vdp.rest.model.UserLibrary;
import com.melrelin.vdp.util.ImageLoaderHelper;
import com.melrelin.vdp.util.SessionManager;
import com.melrelin.vdp.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StateFragment extends BaseFragment {
    /**
     * Bundle key under which newInstance stores the issue index and onCreate reads it back.
     */
    private static String indexKey = "value";
    /**
     * Position of this page's issue in the host's list. onEvent compares it with
     * store.getPosition() so that only the page currently shown opens a finished preview.
     */
    private int issueIndex;
    @InjectView(R.id.textJournalDate)
    TextView textJournalDate;
    @InjectView(R.id.imageJournal) ImageViewAspectRatio imageJournal;
    @InjectView(R.id.textPrice) TextView textPrice;
    @InjectView(R.id.textMagazineDescription)
    TextView textMagazineDescription;
    @InjectView(R.id.scrollMagazineDescription) ScrollView scrollMagazineDescription;
    @InjectView(R.id.wvBottomBanner) WebView webView;
    @InjectView(R.id.btnAnimation) ImageButton btnAnimation;
    @InjectView(R.id.btnBuying) CircularProgressButton btnBuying;
    @InjectView(R.id.btnPreview) Button btnPreview;
    @InjectView(R.id.btnSubscribe) Button btnSubscribe;

    /**
     * The issue shown on this page. It comes from the host's list on first creation and from the
     * saved Bundle after re-creation, and the binding and click methods all read it.
     */
    private Issue issue;


    /**
     * Set in onAttach and cleared in onDetach, so code running after detach finds it null;
     * buyingSubscription and sendPurchase check for that.
     */
    protected IssuesView store;
    /**
     * The user's libraries, passed to UserLibrary.containsIssueId to decide whether this issue is
     * already owned. It is saved into the Bundle only when it is not null.
     */
    private List<Library> userLibrary;
    /**
     * True while the description is slid up. showAnimation flips it, and onResume adds the layout
     * listener only while it is false.
     */
    boolean animating = false;

    /**
     * Latest subscription state. It can be null until one is delivered, and updateSubscribeButton
     * is only called once it is set.
     */
    StateSubscription subscription;

    /**
     * The value is an index into store.getIssuesRequest().getData(), so it must be in range when
     * onCreate reads the list.
     */
    public static StateFragment newInstance(int value) {
        StateFragment f = new StateFragment();
        Bundle args = new Bundle();
        // Only the index is stored, so on first creation the page reads its issue from the host's
        // list.
        args.putInt(indexKey, value);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstance){
        super.onCreate(savedInstance);
        // Registered here and unregistered in onDestroy, so events can arrive while no view
        // exists; the handlers test the view fields for null.
        EventBus.getDefault().register(this);
        issueIndex = getArguments().getInt(indexKey);
        // store is already set here because onAttach runs before onCreate. After re-creation the
        // host's list is not consulted, so the page keeps the issue it had saved.
        if(savedInstance == null) {
            issue = store.getIssuesRequest().getData().get(issueIndex);
            userLibrary = store.getLibraries();
            subscription = store.getSubscription();
        }else {
            issue = savedInstance.getParcelable("issue");
            userLibrary = savedInstance.getParcelableArrayList("userLibrary");
            // This key must match the one written in onSaveInstanceState exactly.
            subscription = savedInstance.getParcelable("sateSubscription");
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstance) {

        View view = inflater.inflate(R.layout.description_fragment, parent, false);
        // Fills the injected fields and click bindings; until this returns every view field is
        // null.
        ButterKnife.inject(this, view);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle icicle)
    {
        // Skipped when the list is null, so a re-created page then restores a null userLibrary.
        if(userLibrary != null) {
            icicle.putParcelableArrayList("userLibrary",
                    (ArrayList<Library>) userLibrary);
        }
        icicle.putParcelable("issue",issue);
        icicle.putParcelable("sateSubscription",subscription);
        super.onSaveInstanceState(icicle);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs once per created view, before onResume. bindIssue later sets the date, the cover
        // and the description text again.
        if(issue.getPublishDate() != null) {
            textJournalDate.setText(issue.getPublishDate());
        }


        if(issue.getFile() != null && issue.getFile().getName() != null){
            ImageLoader.getInstance().displayImage( "http://covers.example/secure/covers/318x432/" + issue.getFile().getName(),
                    imageJournal, ImageLoaderHelper.getInstance().getOptions());
        }

        // The description area and its toggle start hidden and are shown only for a non-empty
        // description; a null or empty string leaves both hidden.
        scrollMagazineDescription.setVisibility(View.GONE);
        btnAnimation.setVisibility(View.GONE);
        if(issue.getDescription() != null && !issue.getDescription().isEmpty()) {
            scrollMagazineDescription.setVisibility(View.VISIBLE);
            textMagazineDescription.setText(issue.getDescription());
            btnAnimation.setVisibility(View.VISIBLE);
        }
        textPrice.setVisibility(View.GONE);
        // The price is shown only when the amount is above zero, as its string form followed by "
        // tl"; a zero or negative amount keeps it hidden.
        if( issue.getProduct().getPriceInfo().getPrice().getAmount() > 0) {
            textPrice.setVisibility(View.VISIBLE);
            textPrice.setText(String.valueOf(issue.getProduct().getPriceInfo().getPrice().getAmount()) + " tl");
        }
        // Without a subscription the button keeps its layout state until
        // onEvent(StateSubscriptionWrapper) delivers one.
        if(subscription != null) {
            updateSubscribeButton();
        }
    }


    @OnClick(R.id.btnSubscribe)
    public void buyingSubscription(View v){
        if(store != null){
            store.showLoading();
        }
    }

    @OnClick(R.id.btnAnimation)
    public void showAnimation(View v){
        AnimatorSet set = new AnimatorSet();
        // The height is read at click time, so the slide distance follows the current layout. Both
        // views move by the same amount, which keeps the toggle attached to the description.
        float height = scrollMagazineDescription.getHeight();
        // Clicks alternate between two targets. With a height of 300, the first click animates
        // translationY of both views to -300 and the next click back to 0.
        if(!animating) {
            animating = true;

            set.playTogether(ObjectAnimator.ofFloat(scrollMagazineDescription, "translationY", -height),
                    ObjectAnimator.ofFloat(btnAnimation, "translationY", -height));
        }else{
            animating = false;
            set.playTogether(ObjectAnimator.ofFloat(scrollMagazineDescription, "translationY", 0),
                    ObjectAnimator.ofFloat(btnAnimation, "translationY", 0));

        }
        // The flag flips before the 400 ms animation starts. A click during a running animation
        // therefore animates back from wherever the views currently are.
        set.setDuration(400).start();
    }

    @Override
    public void onAttach (Activity activity){
        super.onAttach(activity);
        // Attachment fails with ClassCastException unless the activity implements IssuesView, so
        // while attached store always has that type.
        if(activity instanceof IssuesView){
            store = (IssuesView) activity;
        }else{
            throw new ClassCastException("Not store interface");
        }
    }

    @OnClick(R.id.btnBuying)
    public void buying(){
        if(issue!= null){
            boolean userState =  SessionManager.getInstance().isLoggedIn();

            if(issue.getProduct().getPriceInfo().getPrice().getAmount() > 0 ) {
                if(userState) {
                    if (UserLibrary.containsIssueId(issue.getId(), userLibrary)) {
                        openOrDownload();
                    } else {
                        openPayment();
                    }
                }else{
                    openLogin();
                }
            }else{
                if(userState) {
                    if(UserLibrary.containsIssueId(issue.getId(), userLibrary)) {
                        openOrDownload();
                    }else {
                        sendPurchase(issue);
                    }
                }else{
                    openLogin();
                }
            }
        }
    }

    private void openPayment(){
        PeymentActivity.startFromIssue(getActivity(), issue);
    }

    private void openLogin(){
        LoginPhoneActivity.start(getActivity());
    }

    private void sendPurchase(Issue item){
        // Every order value is a string; the product id and the boolean true are converted with
        // String.valueOf before the map goes to store.openIssue.
        HashMap<String, String> orderDetail = new HashMap<String, String>();
        orderDetail.put("method", "ios");
        orderDetail.put("products", String.valueOf(item.getProduct().getId()));
        orderDetail.put("description", item.getTitle());
        orderDetail.put("creditcard", String.valueOf(true));
        if(store != null) {
            store.openIssue(item, orderDetail);
        }
    }

    private void openOrDownload(){
        // Checks the queued download for this issue. With none, a new full-issue form is enqueued.
        // With selected index 3, the local file is opened if Util.getIssueFile finds it, and
        // otherwise the form is enqueued again with session token "preview". Any other index only
        // refreshes the buying progress.
        IssueForm form = new IssueForm(issue);
        // 200 marks the full issue
        form.setCategoryId(200);
        IssueForm orginalIssue = store.getService().findDownload(issue.getId());
        if(orginalIssue == null){
            storeIssue(form);
        }else {
            if(orginalIssue.getSelectedIndex() == 3){
                orginalIssue.setCategoryId(200);
                // The file is located from the new form, not from the stored one.
                File file = Util.getIssueFile(form);
                if(file == null) {
                    form.setSessionToken("preview");
                    storeIssue(form);
                }else {
                    openPreview(form, Uri.fromFile(file), "http://covers.example/secure/covers/318x432/" + form.getImageUrl());
                }

            }else {
                updateBuyingProgress(orginalIssue, btnBuying);
            }
        }
    }

    /**
     * Does nothing while the host has no service, so a click in that state has no effect.
     */
    public void storeIssue(IssueForm form){
        if(store.getService() != null){
            store.getService().enqueue(form);
        }
    }

    @OnClick(R.id.btnPreview)
    public void storePreview(){
        // Same flow as openOrDownload but for the category 100 form. Without a queued preview the
        // form is enqueued. With selected index 3 the file is opened, or the form is enqueued
        // again if the file is missing. Any other index does nothing.
        if(issue != null) {
            IssueForm form = new IssueForm(issue);
            // 100 marks the preview
            form.setCategoryId(100);
            IssueForm original = null;
            if (store.getService().findPreview(issue.getId()) != null) {
                original = store.getService().findPreview(issue.getId());
            }
            if (original == null) {
                storeIssue(form);
            } else {
                if (original.getSelectedIndex() == 3) {
                    original.setCategoryId(100);
                    File file = Util.getIssueFile(form);
                    if(file == null) {
                        storeIssue(form);
                    }else {
                        openPreview(form, Uri.fromFile(file), "http://covers.example/secure/covers/318x432/" + original.getImageUrl());
                    }
                }
            }
        }
    }

    private void openPreview(IssueForm form,Uri path, String cover){
        // An analytics event is sent before the issue opens: action Read for category 200 forms
        // and Preview for all others, labelled as subtitle-note.
        Tracker t = App.getInstance().getTracker(
                TrackerId.APP_TRACKER);
        if(form.getCategoryId() == 200) {
            t.send(
                    new HitBuilders.EventBuilder()
                            .setCategory("Preview Screen")
                            .setAction("Read")
                            .setLabel(form.getSubtitle() + "-" + form.getNote())
                            .build());
        }else{
            t.send(
                    new HitBuilders.EventBuilder()
                            .setCategory("Preview Screen")
                            .setAction("Preview")
                            .setLabel(form.getSubtitle() + "-" + form.getNote())
                            .build());
        }
        Util.openIssue(getActivity(), form, path, cover);

    }

    /**
     * Every page receives these events, so forms for other issues are dropped by the id check. A
     * page whose view is gone skips them; onResume binds the records again.
     */
    public void onEvent(IssueFormHolder holder){
        IssueForm form = holder.getForm();
        if(issue != null && form != null && btnBuying != null && issue.getId() == form.getIssueId()) {
            // Category 200 forms drive the buying button's progress and category 100 forms the
            // preview button; other categories are ignored.
            if (form.getCategoryId() == 200) {
                updateBuyingProgress(form, btnBuying);
            } else if (form.getCategoryId() == 100) {
                updatePreviewButton(form);
                // The preview opens only on the page at the host's current position, so
                // neighbouring pages that receive the same event just update their button. A
                // missing file also leaves the page with only the updated button.
                if(form.getSelectedIndex() == 3){
                    if(store.getPosition() == issueIndex) {
                        File file = Util.getIssueFile(form);
                        if (file != null) {
                            openPreview(form, Uri.fromFile(file), "http://covers.example/secure/covers/318x432/" + form.getImageUrl());
                        }
                    }
                }
            }
        }

    }

    public void onEvent(StateSubscriptionWrapper wrapper){
        // The field is updated even without a view, so the newest subscription is the one saved
        // and later shown.
        subscription = wrapper.getSubscription();
        // Without a view the subscription is applied by onActivityCreated when the view returns.
        if(btnSubscribe != null) {
            updateSubscribeButton();
        }
    }

    private void updateSubscribeButton(){
        // Type 0 shows the button and any other type makes it invisible while keeping its space. A
        // subscribed state sets text_subscribes, selects the button and turns off clicks;
        // otherwise it sets text_subscribe, unselects it and makes it clickable.
        if(subscription.getType() == 0){
            btnSubscribe.setVisibility(View.VISIBLE);
        }else{
            btnSubscribe.setVisibility(View.INVISIBLE);
        }
        if(subscription.isSubscribed()){
            btnSubscribe.setText(getString(R.string.text_subscribes));
            btnSubscribe.setSelected(true);
            btnSubscribe.setClickable(false);
        }else{
            btnSubscribe.setText(getString(R.string.text_subscribe));
            btnSubscribe.setSelected(false);
            btnSubscribe.setClickable(true);
        }
    }

    private void updatePreviewButton(IssueForm form){
        // Indexes 0 to 2 set text_preview_weit and 3 to 5 set text_preview. Only 3 also selects
        // the button, and any other index leaves it unchanged.
        switch (form.getSelectedIndex()){
            case 0:
                btnPreview.setText(getResources().getString(R.string.text_preview_weit));
                break;
            case 1:
                btnPreview.setText(getResources().getString(R.string.text_preview_weit));
                break;
            case 2:
                btnPreview.setText(getResources().getString(R.string.text_preview_weit));
                break;
            case 3:
                btnPreview.setSelected(true);
                btnPreview.setText(getResources().getString(R.string.text_preview));
                break;
            case 4:
                btnPreview.setText(getResources().getString(R.string.text_preview));
                break;
            case 5:
                btnPreview.setText(getResources().getString(R.string.text_preview));
                break;
        }
    }

    private void updateBuyingProgress(IssueForm form, CircularProgressButton button){
        // Maps the form's selected index to the progress button. 0 and 2 show indeterminate
        // progress at 10, 1 shows determinate progress equal to the form's rank, 3 sets 100, and
        // every other index resets it to 0.
        switch (form.getSelectedIndex()){
            case 0:
                button.setIndeterminateProgressMode(true);
                button.setProgress(10);
                break;
            case 1:
                button.setIndeterminateProgressMode(false);
                button.setProgress(form.getRank());
                break;
            case 2:
                button.setIndeterminateProgressMode(true);
                button.setProgress(10);
                break;
            case 3:
                button.setProgress(100);
                break;
            case 4:
                button.setProgress(0);
                break;
            case 5:
                button.setProgress(0);
                break;
            default:
                button.setProgress(0);
                break;
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        ((BaseActivity)getActivity()).loadBanner(
                webView, BaseActivity.screenType, "store");
        // Skipped while the description is slid up.
        if(!animating) {
            addLayoutListener();
        }
        // Rebinds from the stored issue each time the page returns, so button states match
        // download forms that changed while it was paused.
        bindIssue(issue);
    }

    public void addLayoutListener(){
        // Does nothing before the view is injected or after it is reset.
        if(scrollMagazineDescription != null){
            scrollMagazineDescription.getViewTreeObserver().addOnGlobalLayoutListener(new DescriptionLayoutListener(this));
        }
    }

    /**
     * Resets the buying progress to 0 and unselects the preview first, then applies any preview
     * form. It then picks the buying label from price, login state and ownership, and drives its
     * progress from any queued download form.
     */
    private void bindIssue(Issue issue){
        if (issue.getDescription() != null) {
            String description = issue.getDescription().toString();
            // A '|' in the description becomes a line break and carriage returns are dropped, so
            // "A|B\r" shows A and B on two lines.
            description  = description.replace("|", "\n");
            description = description.replace("\r", "");
            textMagazineDescription.setText(description);
        }


        IssueForm form = null;
        IssueForm previewForm = null;
        boolean userState = SessionManager.getInstance().isLoggedIn();
        if (issue.getPublishDate() != null) {
            textJournalDate.setText(issue.getPublishDate().toString());
        }
        if (issue.getFile() != null && issue.getFile().getName() != null) {
            ImageLoader.getInstance().displayImage("http://covers.example/secure/covers/318x432/" + issue.getFile().getName(),
                    imageJournal, ImageLoaderHelper.getInstance().getOptions());
        }
        if(store.getService() != null) {
            if (store.getService().findPreview(issue.getId()) != null) {
                previewForm = store.getService().findPreview(issue.getId());
            }
        }
        btnBuying.setProgress(0);
        btnPreview.setSelected(false);
        if(previewForm != null){
            updatePreviewButton(previewForm);
        }
        // Set after updatePreviewButton, so the text always ends as text_preview; only the
        // selected state from index 3 carries through.
        btnPreview.setText(getResources().getString(R.string.text_preview));
        btnBuying.setCompleteText(getResources().getString(R.string.text_downlad_success));
        // In the paid branch, an owned issue with a download form shows the success text and the
        // form's progress. An owned issue without a form shows the download text, an unowned one
        // the buying text, and a guest the login text.
        if(issue.getProduct().getPriceInfo().getPrice().getAmount() > 0) {
            // paid issue
            textPrice.setText(String.valueOf(issue.getProduct().getPriceInfo().getPrice().getAmount()) + " tl");
            if(store.getService() != null) {
                if (store.getService().findDownload(issue.id) != null) {
                    form = store.getService().findDownload(issue.id);
                }
            }
            if(userState) {
                if(UserLibrary.containsIssueId(issue.id, userLibrary)) {
                    if (form != null) {
                        updateBuyingProgress(form, btnBuying);
                        btnBuying.setIdleText(getResources().getString(R.string.text_downlad_success));
                        btnBuying.setText(R.string.text_downlad_success);
                    }else{
                        btnBuying.setText(R.string.text_download);
                        btnBuying.setIdleText(getResources().getString(R.string.text_download));
                    }
                }else{
                    btnBuying.setText(R.string.description_buying);
                    btnBuying.setIdleText(getResources().getString(R.string.description_buying));
                }
            }else{
                btnBuying.setText(R.string.button_login);
                btnBuying.setIdleText(getResources().getString(R.string.button_login));
            }
        }else {
            // free issue
            textPrice.setText(getResources().getString(R.string.free_item));
            // The free branch differs in showing description_add_library for an unowned issue, and
            // in setting the idle text before applying the progress without changing the button
            // text.
            if(userState) {
                if (UserLibrary.containsIssueId(issue.getId(), userLibrary)) {
                    if (store.getService() != null && store.getService().findDownload(issue.getId()) != null) {
                        form = store.getService().findDownload(issue.getId());
                    }
                    if (form != null) {
                        btnBuying.setIdleText(getResources().getString(R.string.text_downlad_success));
                        updateBuyingProgress(form, btnBuying);
                    } else {
                        btnBuying.setText(R.string.text_download);
                        btnBuying.setIdleText(getResources().getString(R.string.text_download));
                    }

                } else {
                    btnBuying.setText(R.string.description_add_library);
                    btnBuying.setIdleText(getResources().getString(R.string.description_add_library));
                }
            }else{
                btnBuying.setText(R.string.button_login);
                btnBuying.setIdleText(getResources().getString(R.string.button_login));
            }

        }
    }

    @Override
    public void onDetach(){
        super.onDetach();
        // Cleared so the page keeps no reference to the activity after detach.
        store = null;
    }
    @Override
    public void onDestroy()
    {
        // Unregistered here rather than in onDestroyView, so events still reach the page while its
        // view is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected fields, which the event handlers and addLayoutListener test before
        // touching any view.
        ButterKnife.reset(this);
    }

    @Override
    public Bundle getBundle() {
        return null;
    }
}
