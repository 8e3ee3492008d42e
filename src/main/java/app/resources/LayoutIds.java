package app.resources;

import com.dormedex.app.R;

/**
 * LayoutIds follows the same rule, with the prefix 0x7f0d. Since 0x7f0d0000 is 2131558400,
 * layout7f0d001c is 2131558400 + 28 = 2131558428. The second byte 0x0d differs from 0x0a in
 * ViewIds, so no layout value equals a view value. The fields are non-final, just as in ViewIds.
 */
public abstract class LayoutIds {

    public static int layout7f0d001c = 2131558428;
    public static int layout7f0d001d = 2131558429;
    public static int layout7f0d001e = 2131558430;
    public static int layout7f0d001f = 2131558431;
    public static int layout7f0d0020 = 2131558432;
    public static int layout7f0d0021 = 2131558433;
    public static int layout7f0d0022 = 2131558434;
    public static int layout7f0d0023 = 2131558435;
    public static int layout7f0d0024 = 2131558436;
    public static int layout7f0d0025 = 2131558437;
    public static int layout7f0d0027 = 2131558439;
    public static int layout7f0d0028 = 2131558440;
    public static int layout7f0d0029 = 2131558441;
    public static int layout7f0d002a = 2131558442;
    public static int layout7f0d002b = 2131558443;
    public static int layout7f0d002c = 2131558444;
    public static int layout7f0d002d = 2131558445;
    public static int layout7f0d002e = 2131558446;
    public static int layout7f0d002f = 2131558447;
    public static int layout7f0d0030 = 2131558448;
    public static int layout7f0d0031 = 2131558449;
    public static int layout7f0d0032 = 2131558450;
    public static int layout7f0d0033 = 2131558451;
    public static int layout7f0d0034 = 2131558452;
    public static int layout7f0d0035 = 2131558453;
    public static int layout7f0d0036 = 2131558454;
    public static int layout7f0d0037 = 2131558455;
    public static int layout7f0d0038 = 2131558456;
    public static int layout7f0d0039 = 2131558457;
    public static int layout7f0d003b = 2131558459;
    /**
     * The suffix leaps from 0x3b (59) to 0x4b (75), a step of 16, so 2131558459 is followed by
     * 2131558475.
     */
    public static int layout7f0d004b = 2131558475;
    public static int layout7f0d004c = 2131558476;
    public static int layout7f0d004d = 2131558477;
    public static int layout7f0d004e = 2131558478;
    public static int layout7f0d004f = 2131558479;
    public static int layout7f0d0051 = 2131558481;
    public static int layout7f0d0052 = 2131558482;
    public static int layout7f0d0053 = 2131558483;
    public static int layout7f0d0054 = 2131558484;
    public static int layout7f0d0055 = 2131558485;
    public static int layout7f0d0056 = 2131558486;
    public static int layout7f0d0057 = 2131558487;
    public static int layout7f0d0058 = 2131558488;
    public static int layout7f0d0059 = 2131558489;
    public static int layout7f0d005a = 2131558490;
    public static int layout7f0d005b = 2131558491;
    public static int layout7f0d0067 = 2131558503;
    public static int layout7f0d0068 = 2131558504;
    public static int layout7f0d0069 = 2131558505;
    public static int layout7f0d006a = 2131558506;
    public static int layout7f0d006b = 2131558507;
    public static int layout7f0d006c = 2131558508;

    public static int layout7f0d006d = 2131558509;
    public static int layout7f0d006e = 2131558510;
    public static int layout7f0d006f = 2131558511;
    public static int layout7f0d0072 = 2131558514;
    public static int layout7f0d0073 = 2131558515;
    public static int layout7f0d0074 = 2131558516;
    public static int layout7f0d0075 = 2131558517;
    public static int layout7f0d0076 = 2131558518;
    public static int layout7f0d0077 = 2131558519;
    public static int layout7f0d0078 = 2131558520;
    public static int layout7f0d007b = 2131558523;
    public static int layout7f0d007c = 2131558524;
    public static int layout7f0d007d = 2131558525;
    public static int layout7f0d007e = 2131558526;
    public static int layout7f0d007f = 2131558527;
    public static int layout7f0d0080 = 2131558528;
    public static int layout7f0d0081 = 2131558529;
    public static int layout7f0d0082 = 2131558530;
    public static int layout7f0d0083 = 2131558531;
    public static int layout7f0d0084 = 2131558532;
    public static int layout7f0d008a = 2131558538;
    public static int layout7f0d008e = 2131558542;
    public static int layout7f0d008f = 2131558543;
    public static int layout7f0d0096 = 2131558550;
    /**
     * The suffix leaps from 0x96 (150) to 0xcd (205), a step of 55, so 2131558550 is followed by
     * 2131558605.
     */
    public static int layout7f0d00cd = 2131558605;
    public static int layout7f0d00ce = 2131558606;
    public static int layout7f0d00cf = 2131558607;
    public static int layout7f0d00d0 = 2131558608;
    public static int layout7f0d00d1 = 2131558609;
    public static int layout7f0d00d2 = 2131558610;
    public static int layout7f0d00d3 = 2131558611;
    public static int layout7f0d00d7 = 2131558615;
    public static int layout7f0d00d8 = 2131558616;
    public static int layout7f0d00d9 = 2131558617;
    public static int layout7f0d00da = 2131558618;
    public static int layout7f0d00db = 2131558619;
    public static int layout7f0d00df = 2131558623;
    /**
     * This is the highest entry: 0xe0 is 224, giving 2131558624.
     */
    public static int layout7f0d00e0 = 2131558624;

    // Named ids, each the aapt-generated R field of the same resource.
    public static int CONFIRM_DIALOG = R.layout.dialog_agreement;
    public static int F0 = R.layout.f0;
    public static int G0 = R.layout.g0;
    public static int H0 = R.layout.h0;
    public static int I0 = R.layout.i0;
    public static int INPUT_DIALOG = R.layout.dialog_input;
    public static int J0 = R.layout.j0;
    public static int action_bar_row = R.layout.action_bar_row;
    public static int captionText = R.layout.caption_text;
    public static int card_item = R.layout.card_item;
    public static int chatAnswer = R.layout.chat_answer;
    public static int chatAnswerWithFiles = R.layout.chat_answer_with_files;
    public static int confirmDialog = R.layout.dialog_agreement;
    public static int customActionBar = R.layout.custom_action_bar;
    public static int customLoadingView = R.layout.custom_loading_view;
    public static int detailPage = R.layout.detail_page;
    public static int dialogAgreement = R.layout.dialog_agreement;
    public static int dialogInput = R.layout.dialog_input;
    public static int dialogLoading = R.layout.dialog_loading;
    public static int dialogShareImage = R.layout.dialog_share_image;
    public static int dialog_agreement = R.layout.dialog_agreement;
    public static int dialog_chat_share = R.layout.dialog_chat_share;
    public static int dialog_confirm = R.layout.dialog_agreement;
    public static int dialog_input = R.layout.dialog_input;
    public static int dialog_permission = R.layout.dialog_agreement;
    public static int dialog_permission_denied = R.layout.dialog_agreement;
    public static int dialog_share_card = R.layout.dialog_share_card;
    public static int dialog_share_link = R.layout.dialog_share_link;
    public static int drawer_layout = R.layout.drawer_layout;
    public static int editForm = R.layout.editform;
    public static int edit_form = R.layout.edit_form;
    public static int editor_row = R.layout.editor_row;
    public static int footer = R.layout.footer;
    public static int frame_text = R.layout.frame_text;
    public static int iconToast = R.layout.icon_toast;
    public static int icon_content = R.layout.icon_content;
    public static int icon_row = R.layout.icon_row;
    public static int image_drag = R.layout.image_drag;
    public static int image_item = R.layout.image_item;
    public static int infoPanel = R.layout.info_panel;
    public static int inputDialog = R.layout.input_dialog;
    public static int itemCard = R.layout.item_card;
    public static int itemFeed = R.layout.item_feed;
    public static int itemTag = R.layout.item_tag;
    public static int labelText = R.layout.label_text;
    public static int list_row = R.layout.list_row;
    public static int o = R.layout.o;
    public static int order_item = R.layout.order_item;
    public static int p = R.layout.p;
    public static int permissionDialog = R.layout.dialog_agreement;
    public static int photo_view = R.layout.photo_view;
    public static int plainLinear = R.layout.plain_linear;
    public static int player = R.layout.player;
    public static int popupConversationActions = R.layout.popup_conversation_actions;
    public static int popupMenuLayout = R.layout.popup_menu_layout;
    public static int popupModelSelect = R.layout.popup_model_select;
    public static int profileHeader = R.layout.profileheader;
    public static int profile_header = R.layout.profile_header;
    public static int q = R.layout.q;
    public static int r = R.layout.r;
    public static int radioFilter = R.layout.radio_filter;
    public static int reader_panel = R.layout.reader_panel;
    public static int recyclerList = R.layout.recycler_list;
    public static int resultList = R.layout.result_list;
    public static int roundedCard = R.layout.roundedcard;
    public static int rounded_card = R.layout.rounded_card;
    public static int rounded_image = R.layout.rounded_image;
    public static int s = R.layout.s;
    public static int search_bar = R.layout.search_bar;
    public static int search_input = R.layout.search_input;
    public static int selectableTextMenu = R.layout.selectable_text_menu;
    public static int selector = R.layout.selector;
    public static int settings = R.layout.settings;
    public static int swipeList = R.layout.swipe_list;
    public static int tagSelect = R.layout.tag_select;
    public static int thumbnail_row = R.layout.thumbnail_row;
    public static int title_content = R.layout.title_content;
    public static int titledList = R.layout.titled_list;
    public static int toolbar_page = R.layout.toolbar_page;
    public static int user_info = R.layout.user_info;
    public static int verification_code = R.layout.verification_code;
    public static int versionUpDataDialog = R.layout.version_up_data_dialog;
    public static int versionUpdateDialog = R.layout.version_up_data_dialog;
    public static int view_pager = R.layout.view_pager;
    public static int voiceChat = R.layout.voice_chat;
    public static int webPage = R.layout.web_page;
    public static int x0 = R.layout.x0;
}
