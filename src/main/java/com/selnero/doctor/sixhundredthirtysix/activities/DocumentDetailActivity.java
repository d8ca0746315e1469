/*
 * The contents of one drive folder (ID, title). It lists the folder's file categories; a category
 * opens its files and memos (a category with id -1 opens the folder's reports). CASE "VACCINE"
 * with CID opens that category's files directly. FLAG is the row mode of the files (DELETE for
 * the owner, UNSHARE for a shared folder), WHERE where the folder comes from (DOCUMENT or
 * INSTRUCTION). A long press on a picture starts selecting files; their links can then be copied
 * together. With FLAG DELETE (the owner, or a folder that allows adding files) a file picked from
 * the device goes to S3 and into the category shown ("add_file").
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.adapters.DocumentCategoryListAdapter;
import com.selnero.doctor.sixhundredthirtysix.adapters.FileListAdapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.DocumentDetailListModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.DocumentFileCategoryModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.DocumentPrivateGroupModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseDocumentCategoryList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseDocumentList;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_Add_file;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_get_file_categories;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_get_folder_file_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DocumentDetailActivity extends BaseActivity implements WSEventListener {

    static final int PICK_FILE = 1301;

    ImageView back;
    TextView doc_title, category_head, txtNofiles, copy_count, copy_files, copy_cancel, add_file;
    RecyclerView categoryList, fileList;
    LinearLayout llcopy;

    int folderId, cid;
    String title, flag, where, caseType;
    /**
     * The category whose files are shown, or -1 for the reports; null while the categories show.
     */
    Integer currentCategory = null;
    int offset;
    boolean categoriesShown;
    ArrayList<DocumentFileCategoryModel> categories = new ArrayList<>();
    ArrayList<DocumentDetailListModel> files = new ArrayList<>();
    ArrayList<DocumentPrivateGroupModel> groups = new ArrayList<>();
    FileListAdapter fileAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.documentdetailactivity);
        back = (ImageView) findViewById(R.id.back);
        doc_title = (TextView) findViewById(R.id.doc_title);
        category_head = (TextView) findViewById(R.id.category_head);
        txtNofiles = (TextView) findViewById(R.id.txtNofiles);
        categoryList = (RecyclerView) findViewById(R.id.categoryList);
        fileList = (RecyclerView) findViewById(R.id.fileList);
        llcopy = (LinearLayout) findViewById(R.id.llcopy);
        copy_count = (TextView) findViewById(R.id.copy_count);
        copy_files = (TextView) findViewById(R.id.copy_files);
        copy_cancel = (TextView) findViewById(R.id.copy_cancel);
        add_file = (TextView) findViewById(R.id.add_file);
        categoryList.setLayoutManager(new LinearLayoutManager(this));
        fileList.setLayoutManager(new LinearLayoutManager(this));

        folderId = intExtra("ID");
        cid = intExtra("CID");
        title = getIntent().getStringExtra("title");
        flag = getIntent().getStringExtra("FLAG");
        where = getIntent().getStringExtra("WHERE");
        caseType = getIntent().getStringExtra("CASE");
        if (flag == null) flag = "";
        if (where == null) where = "DOCUMENT";
        doc_title.setText(title == null ? "" : title);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        copy_files.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copySelected();
            }
        });
        copy_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endCopy();
            }
        });
        add_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("*/*");
                startActivityForResult(pick, PICK_FILE);
            }
        });

        if ("VACCINE".equalsIgnoreCase(caseType)) {
            // Opened on one category of a child's folder.
            showFiles();
            getDocumentList(cid, 0);
        } else {
            getCategoryList();
        }
    }

    private int intExtra(String key) {
        Object value = getIntent().getExtras() == null ? null : getIntent().getExtras().get(key);
        if (value instanceof Integer) {
            return (Integer) value;
        }
        try {
            return value == null ? 0 : Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void getCategoryList() {
        Util.showProDialog(this);
        Cmd cmd = new CMD_get_file_categories();
        cmd.addData("drive_folder_id", folderId);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDocumentCategoryList.class, this).execute();
    }

    /**
     * Loads the files and memos of one category of the folder; offset 0 replaces the list.
     */
    public void getDocumentList(int catId, int offset) {
        currentCategory = catId;
        this.offset = offset;
        Util.showProDialog(this);
        Cmd cmd = new CMD_get_folder_file_list();
        cmd.addData("drive_folder_id", folderId);
        cmd.addData("category_id", catId == -1 ? 0 : catId);
        cmd.addData("list_type", catId == -1 ? "REPORT" : "FILE");
        cmd.addData("list_for", where);
        cmd.addData("mobile", AppPreferences.getInstance(this).getMobileNo());
        cmd.addData("offset", offset);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDocumentList.class, this).execute();
    }

    /**
     * Loads the current list again from the start (after a file was deleted).
     */
    public void getDocumentList2() {
        getDocumentList(currentCategory == null ? 0 : currentCategory, 0);
    }

    /**
     * The reports of the folder (the category row with id -1).
     */
    public void setreportlist() {
        getDocumentList(-1, 0);
    }

    public void setCategoryHead(String name) {
        category_head.setText(name == null ? "" : name);
        category_head.setVisibility(View.VISIBLE);
    }

    /**
     * Slides the category list away and the file list in.
     */
    public void animMoveDown() {
        Animation slide = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
        showFiles();
        fileList.startAnimation(slide);
    }

    private void showFiles() {
        add_file.setVisibility("DELETE".equals(flag) ? View.VISIBLE : View.GONE);
        categoryList.setVisibility(View.GONE);
        fileList.setVisibility(View.VISIBLE);
    }

    private void showCategories() {
        endCopy();
        currentCategory = null;
        add_file.setVisibility(View.GONE);
        category_head.setVisibility(View.GONE);
        fileList.setVisibility(View.GONE);
        txtNofiles.setVisibility(categories.isEmpty() ? View.VISIBLE : View.GONE);
        categoryList.setVisibility(View.VISIBLE);
    }

    /**
     * Removes one row: type 1 after a file was deleted, type 0 after a share was removed.
     */
    public void remove(int pos, int type) {
        if (pos >= 0 && pos < files.size()) {
            files.remove(pos);
            if (fileAdapter != null) {
                fileAdapter.notifyItemRemoved(pos);
                fileAdapter.notifyItemRangeChanged(pos, files.size());
            }
        }
        txtNofiles.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Starts choosing files: every row shows its check box, and the copy bar appears.
     */
    public void selectCopy() {
        AppGlobals.copied_files.clear();
        for (DocumentDetailListModel item : files) {
            item.setCopy_mode(true);
            item.setIs_selected("no");
        }
        if (fileAdapter != null) fileAdapter.notifyDataSetChanged();
        llcopy.setVisibility(View.VISIBLE);
        copy_count.setText("Select files");
    }

    private void endCopy() {
        for (DocumentDetailListModel item : files) {
            item.setCopy_mode(false);
            item.setIs_selected("no");
        }
        AppGlobals.copied_files.clear();
        if (fileAdapter != null) fileAdapter.notifyDataSetChanged();
        llcopy.setVisibility(View.GONE);
    }

    /**
     * Copies the links of the chosen files (AppGlobals.copied_files holds their ids) to the
     * clipboard and offers to share them.
     */
    private void copySelected() {
        StringBuilder links = new StringBuilder();
        for (DocumentDetailListModel item : files) {
            if (AppGlobals.copied_files.contains(String.valueOf(item.getId()))) {
                if (links.length() > 0) links.append("\n");
                links.append(item.getFile_path());
            }
        }
        if (links.length() == 0) {
            Util.showCenteredToast(this, "Select files");
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("Files", links.toString()));
        Util.shareDocumaent(this, AppPreferences.getInstance(this).getUserName() + " has shared files " + links);
        endCopy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_FILE || resultCode != RESULT_OK || data == null) return;
        String path = Util.getRealPathFromURI(data.getData(), this);
        if (path == null) {
            Util.showCenteredToast(this, "Could not find the filepath of the selected file");
            return;
        }
        final File file = new File(path);
        String[] parts = file.getName().split("\\.");
        final String key = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new Date()) + "_" + Math.random() + "." + parts[parts.length - 1];
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.addUserMetadata("key", key);
        Util.showProDialog(this);
        Util.getTransferUtility(this).upload("selnero", key, file, metadata).setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                if (state == TransferState.COMPLETED) addFile(file, key);
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
            }

            @Override
            public void onError(int id, Exception e) {
                Util.dimissProDialog();
                Util.showCenteredToast(DocumentDetailActivity.this, "Error while file uploading !");
            }
        });
    }

    /**
     * Adds the uploaded file (S3 key) to the folder, in the category whose files are shown.
     */
    private void addFile(File file, String key) {
        String ext = key.substring(key.lastIndexOf('.') + 1).toLowerCase();
        String type = ext.matches("jpe?g|png|gif|bmp|webp") ? "IMAGE" : ext.matches("mp4|3gp|mkv") ? "VIDEO"
                : ext.matches("mp3|m4a|aac|amr|wav") ? "AUDIO" : ext.equals("pdf") ? "PDF" : "DOCUMENT";
        Cmd cmd = new CMD_Add_file();
        cmd.addData("drive_folder_id", folderId);
        cmd.addData("category_id", currentCategory == null || currentCategory < 0 ? 0 : currentCategory);
        cmd.addData("folder_type", "Public");
        cmd.addData("file_type", type);
        cmd.addData("file_path", "https://selnero.s3.amazonaws.com/" + key);
        cmd.addData("file_name", file.getName());
        cmd.addData("file_size", Math.max(1, file.length() / 1024) + " KB");
        cmd.addData("listing_type", "OTHER");
        cmd.addData("is_instruction_bucket", "INSTRUCTION".equals(where) ? "YES" : "NO");
        cmd.addData("memo_text", "");
        cmd.addData("memo_label", "");
        cmd.addData("file_caption", "");
        cmd.addData("drive_file_id", 0);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        Util.dimissProDialog();
        try {
            if (response.action.equals("get_file_categories")) {
                categories.clear();
                if (response.isSuccess() && ((ResponseDocumentCategoryList) response.data).getCat_list() != null) {
                    categories.addAll(((ResponseDocumentCategoryList) response.data).getCat_list());
                }
                if (categories.isEmpty()) {
                    // A folder without categories shows all its files.
                    categoriesShown = false;
                    showFiles();
                    getDocumentList(0, 0);
                } else {
                    categoriesShown = true;
                    categoryList.setAdapter(new DocumentCategoryListAdapter(this, categories));
                    showCategories();
                }
            } else if (response.action.equals("get_folder_file_list")) {
                if (offset == 0) {
                    files.clear();
                    groups.clear();
                }
                if (response.isSuccess()) {
                    ResponseDocumentList list = (ResponseDocumentList) response.data;
                    if (list.getList() != null) files.addAll(list.getList());
                    if (list.getChannel_list() != null) groups.addAll(list.getChannel_list());
                }
                fileAdapter = new FileListAdapter(this, files, 0, flag, groups, where, "");
                fileList.setAdapter(fileAdapter);
                txtNofiles.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
            } else if (response.action.equals("add_file")) {
                Util.showCenteredToast(this, response.getMessage());
                if (response.isSuccess()) getDocumentList2();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());
        }
    }

    @Override
    public void onBackPressed() {
        if (llcopy.getVisibility() == View.VISIBLE) {
            endCopy();
        } else if (categoriesShown && fileList.getVisibility() == View.VISIBLE) {
            // The categories are asked for again: their file counts change as files are added.
            getCategoryList();
        } else {
            super.onBackPressed();
        }
    }
}
