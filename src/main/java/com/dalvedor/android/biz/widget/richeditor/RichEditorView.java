/*
 * Wraps a RichEditor web editor with a formatting toolbar, pop-up menus for font size and text
 * colour, and buttons that open an image picker, the camera and an attachment dialog. One onClick
 * handles every button. It changes the editor's formatting, shows or hides the menus, and keeps
 * the chosen size and alignment in fields. A global layout listener watches the window's visible
 * frame to detect the soft keyboard. It lifts this view above the keyboard with a bottom margin
 * and shows the edit bar while the keyboard is up. Picked images return through the host activity
 * to insertAttachment, which inlines them or adds them to attachmentList depending on
 * originalChecked.
 */
package com.dalvedor.android.biz.widget.richeditor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.dalvedor.android.R;
import com.dalvedor.android.base.android.BaseActivity;
import com.dalvedor.android.biz.common.utils.GlideUtils;
import com.dalvedor.android.biz.common.utils.StatusBarUtils;
import com.dalvedor.android.biz.model.Attachments;
import com.dalvedor.android.biz.widget.RedDotTips;
import com.dalvedor.android.biz.widget.camera.CameraLauncher;
import com.dalvedor.android.biz.widget.media.matisse.MatisseHelper;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.richeditor.RichEditor;

public class RichEditorView extends RelativeLayout implements View.OnClickListener,
        ViewTreeObserver.OnGlobalLayoutListener {
    private RichEditor editor;

    /**
     * Starts at 0, so the first layout pass with a nonzero frame bottom is always handled.
     */
    private int lastVisibleBottom;  //上次可见时底部布局位置

    private RelativeLayout editBar; //可编辑内容栏

    private ImageButton fontSizeButton;
    private ImageButton colorButton;
    private ImageButton boldButton;
    private ImageButton alignButton;
    private ImageButton listButton;
    private ImageButton picButton;
    private ImageButton cameraButton; //拍照按钮
    private ImageButton accessoryButton;

    private RedDotTips accessoryCountTips; //附件个数

    private RelativeLayout charMenu;
    private TextView smallCharText;
    private TextView middleCharText;
    private TextView largeCharText;

    private RelativeLayout colorMenu;
    private ImageView blackColorView;
    private ImageView blueColorView;
    private ImageView redColorView;
    private ImageView grayColorView;

    private Context context;

    /**
     * Feeds the accessory dialog and the red dot count; replaced wholesale by setAttachmentList.
     */
    private List<Attachments> attachmentList = new ArrayList<>();
    /**
     * The editor is never asked for its state, so these fields are the only record.
     * currentCharSize picks the highlighted menu entry, and currentAlign decides which way the
     * align button toggles next.
     */
    private String currentCharSize = RichEditorConstants.CHAR_MIDDLE;
    private String currentAlign = RichEditorConstants.ALIGN_LEFT;
    /**
     * Recomputed on each handled layout pass as root height minus this view's top minus the edit
     * bar's top; 0 until the first pass.
     */
    private int toolbarOffset; //按钮栏距离软件布局底部偏移量
    private boolean accessoryVisible = false; //附件面板可见状态
    /**
     * When true, insertAttachment files picked images as attachments instead of inlining them.
     * Opening the picker or the camera resets it to false.
     */
    private boolean originalChecked = false; //原图
    /**
     * When false, the camera button only shows a toast, and the picker is started with
     * !supportCamera.
     */
    private boolean supportCamera = true;  //是否支持拍照，默认支持

    /**
     * The capture result is delivered to the host activity under this code, not to this view.
     */
    public static final int cameraRequestCode = 17;

    public RichEditorView(Context context) {
        this(context, null);
    }

    public RichEditorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so every way of creating the view inflates and wires it
     * exactly once.
     */
    public RichEditorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The layout is inflated into this view itself, so the lookups below search its own children.
     */
    private void initViews() {
        context = getContext();
        LayoutInflater.from(context).inflate(R.layout.biz_layout_rich_editor, this);

        editor = findViewById(R.id.richEditor);
        editor.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
        editor.setVerticalScrollBarEnabled(true);
        editor.setEditorFontSize(15);
        editor.setTextColor(ContextCompat.getColor(context, R.color.color_base_text1));
        editor.setHtml("");

        editBar = findViewById(R.id.rl_edit_bar);

        fontSizeButton = findViewById(R.id.ib_bar_a);
        colorButton = findViewById(R.id.ib_bar_color);
        boldButton = findViewById(R.id.ib_bar_b);
        alignButton = findViewById(R.id.ib_bar_center);
        listButton = findViewById(R.id.ib_bar_serial);
        picButton = findViewById(R.id.ib_bar_pic);
        cameraButton = findViewById(R.id.ib_bar_camera);
        accessoryButton = findViewById(R.id.ib_bar_accessory);

        accessoryCountTips = findViewById(R.id.tv_accessory_count);

        charMenu = findViewById(R.id.rl_char_menu);
        smallCharText = findViewById(R.id.tv_char_small);
        middleCharText = findViewById(R.id.tv_char_middle);
        largeCharText = findViewById(R.id.tv_char_large);

        colorMenu = findViewById(R.id.rl_color_menu);
        blackColorView = findViewById(R.id.iv_color_black);
        blueColorView = findViewById(R.id.iv_color_blue);
        redColorView = findViewById(R.id.iv_color_red);
        grayColorView = findViewById(R.id.iv_color_gray);

        bindListeners();
    }

    private void bindListeners() {
        // Stays registered while the view is attached, so this runs on every layout pass of the
        // window.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        fontSizeButton.setOnClickListener(this);
        colorButton.setOnClickListener(this);
        boldButton.setOnClickListener(this);
        alignButton.setOnClickListener(this);
        listButton.setOnClickListener(this);
        picButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        accessoryButton.setOnClickListener(this);

        smallCharText.setOnClickListener(this);
        middleCharText.setOnClickListener(this);
        largeCharText.setOnClickListener(this);

        blackColorView.setOnClickListener(this);
        blueColorView.setOnClickListener(this);
        redColorView.setOnClickListener(this);
        grayColorView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Toolbar buttons for size and colour only open their menu; each menu entry applies its
        // choice and hides the menu again.
        if (v.getId() == R.id.ib_bar_a) {
            charMenu.setVisibility(VISIBLE);
            updateCharSizeColors(currentCharSize);
        } else if (v.getId() == R.id.tv_char_small) {
            // Small, middle and large map to 2, 3 and 5 on the editor's font size scale. The
            // choice is stored so the menu highlights it when reopened.
            currentCharSize = RichEditorConstants.CHAR_SMALL;
            charMenu.setVisibility(GONE);
            editor.setFontSize(2);
        } else if (v.getId() == R.id.tv_char_middle) {
            currentCharSize = RichEditorConstants.CHAR_MIDDLE;
            charMenu.setVisibility(GONE);
            editor.setFontSize(3);
        } else if (v.getId() == R.id.tv_char_large) {
            currentCharSize = RichEditorConstants.CHAR_LARGE;
            charMenu.setVisibility(GONE);
            editor.setFontSize(5);
        } else if (v.getId() == R.id.ib_bar_color) {
            colorMenu.setVisibility(VISIBLE);
        } else if (v.getId() == R.id.iv_color_black) {
            colorMenu.setVisibility(GONE);
            editor.setTextColor(ContextCompat.getColor(context, R.color.color_base_text1));
        } else if (v.getId() == R.id.iv_color_blue) {
            colorMenu.setVisibility(GONE);
            editor.setTextColor(ContextCompat.getColor(context, R.color.color_07f_blue));
        } else if (v.getId() == R.id.iv_color_red) {
            colorMenu.setVisibility(GONE);
            editor.setTextColor(ContextCompat.getColor(context, R.color.color_f22_red));
        } else if (v.getId() == R.id.iv_color_gray) {
            colorMenu.setVisibility(GONE);
            editor.setTextColor(ContextCompat.getColor(context, R.color.color_base_text5));
        } else if (v.getId() == R.id.ib_bar_b) {
            editor.setBold();
        } else if (v.getId() == R.id.ib_bar_center) {
            // Alternates only between center and left, starting from left, so two taps return to
            // left alignment.
            if (currentAlign.equals(RichEditorConstants.ALIGN_CENTER)) {
                editor.setAlignLeft();
                currentAlign = RichEditorConstants.ALIGN_LEFT;
            } else {
                editor.setAlignCenter();
                currentAlign = RichEditorConstants.ALIGN_CENTER;
            }
        } else if (v.getId() == R.id.ib_bar_serial) {
            editor.setBullets();
        } else if (v.getId() == R.id.ib_bar_pic) {
            originalChecked = false;
            // The view's Context must be an Activity, which receives the result under
            // pick_request_code. Clearing originalChecked makes the result inline unless the
            // caller sets it again.
            MatisseHelper.startWithOptions((Activity) context, 3, !supportCamera, RichEditorConstants.pick_request_code);
        } else if (v.getId() == R.id.ib_bar_camera) {
            if (supportCamera) {
                originalChecked = false;
                try {
                    // Needs a BaseActivity context; any exception from the launch is printed and
                    // swallowed, leaving the editor unchanged.
                    CameraLauncher.forActivity((BaseActivity) getContext()).startCamera(cameraRequestCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtils.show("暂不支持");
            }
        } else if (v.getId() == R.id.ib_bar_accessory) {
            // Trace from the default false: the flag becomes true and the early return is skipped.
            // The dialog is then requested and the flag is cleared again.
            accessoryVisible = !accessoryVisible;
            if (toolbarOffset == 0 && !accessoryVisible) {
                return;
            }
            showAccessoryDialog();
            accessoryVisible = false;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps a single registration when the view is reattached, since
        // bindListeners already added the listener.
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        super.onDetachedFromWindow();
    }

    //检测键盘弹出
    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        getWindowVisibleDisplayFrame(rect);

        int softH = getRootView().getHeight(); //获取根View height
        // Only a changed frame bottom is handled. setLayoutParams below requests another layout,
        // and this check lets that repeat pass return without work.
        if (rect.bottom != lastVisibleBottom) {
            // Example: a root height of 2000, visible bottom of 1200 and status bar of 60 give a
            // keyboard height of 740. Since 740 is greater than 2000/5 = 400, the edit bar shows.
            int keyboardH = softH - rect.bottom - StatusBarUtils.getStatusBarHeight((BaseActivity) context);
            // The margin is written through LinearLayout.LayoutParams, so any other parent throws
            // here.
            if (!(getParent() instanceof LinearLayout)) {
                throw new RuntimeException("parent layout must is LinearLayout");
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
            layoutParams.bottomMargin = keyboardH;
            setLayoutParams(layoutParams);
            if (keyboardH > softH / 5) {
                editBar.setVisibility(VISIBLE);
            } else {
                // Without a keyboard, the bar stays visible only while the accessory flag is set.
                editBar.setVisibility(accessoryVisible ? VISIBLE : GONE);
            }
            toolbarOffset = softH - getTop() - editBar.getTop();
            lastVisibleBottom = rect.bottom;
        }
    }

    private void showAccessoryDialog() {
        // An empty list gets a toast instead of an empty dialog; showing the dialog needs an
        // AppCompatActivity context.
        if (attachmentList.size() == 0) {
            ToastUtils.show("暂无附件");
        } else {
            AccessoryDialogFragment.newInstance(attachmentList, this::hideKeyboard).show(
                    ((AppCompatActivity) context).getSupportFragmentManager(), "accessory");
        }
    }

    /**
     * Handed to the accessory dialog as its callback; after toggling the soft input it refreshes
     * the red dot from attachmentList.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        assert imm != null;
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        refreshAccessoryCount();
    }

    private void updateCharSizeColors(String currentCharSize) {
        int accentSelectColor = ContextCompat.getColor(context, R.color.color_0b8_green);
        int grayColor = ContextCompat.getColor(context, R.color.color_999_gray);
        // currentCharSize only ever holds one of the three CHAR_ constants, so exactly one entry
        // turns green.
        smallCharText.setTextColor(RichEditorConstants.CHAR_SMALL.equals(currentCharSize) ? accentSelectColor : grayColor);
        middleCharText.setTextColor(RichEditorConstants.CHAR_MIDDLE.equals(currentCharSize) ? accentSelectColor : grayColor);
        largeCharText.setTextColor(RichEditorConstants.CHAR_LARGE.equals(currentCharSize) ? accentSelectColor : grayColor);
    }

    private void refreshAccessoryCount() {
        accessoryCountTips.update(attachmentList == null ? 0 : attachmentList.size());
    }

    public void insertAttachment(Attachments attachments) {
        if (originalChecked) {
            attachmentList.add(attachments);
            refreshAccessoryCount();
        } else {
            String url = GlideUtils.resolveUrl(attachments.getAttachmentURL());
            // The URL first goes through GlideUtils.resolveUrl. The appended text closes the
            // quoted URL and adds a full-width style to the inserted image.
            editor.insertImage(url + "\" style=\"width:100%;", "alt");
        }
    }

    /**
     * Adds to attachmentList regardless of originalChecked.
     */
    public void addAttachment(Attachments attachments) {
        attachmentList.add(attachments);
        refreshAccessoryCount();
    }

    public String getHtml() {
        return editor.getHtml();
    }

    public void setHtml(String html) {
        editor.setHtml(html);
    }

    public void setPlaceholder(String placeholder) {
        editor.setPlaceholder(placeholder);
    }

    /**
     * Returns the live list; changes made through it reach the dialog, but the red dot updates
     * only via refreshAccessoryCount.
     */
    public List<Attachments> getAttachmentList() {
        return attachmentList;
    }

    public void setAttachmentList(List<Attachments> attachmentList) {
        if (attachmentList == null) {
            return;
        }
        // Null input is ignored; otherwise the caller's list is kept by reference and the count
        // refreshed.
        this.attachmentList = attachmentList;
        refreshAccessoryCount();
    }

    /**
     * Read by the next insertAttachment. Tapping the picture or camera button resets it to false,
     * so a value set before that tap is lost.
     */
    public void setOriginalChecked(boolean originalChecked) {
        this.originalChecked = originalChecked;
    }

    public void setSupportCamera(boolean supportCamera) {
        this.supportCamera = supportCamera;
    }
}
