/*
 * Runs the app's modal dialogs for contact entries, calendar appointments, course membership,
 * place activation, report export and server synchronisation. It draws them in the root panel
 * given to _initialize, using one b4xdialog for layout-based views and one preferencesdialog for
 * generated forms. Each flow that waits for the user is a nested ResumableSub whose resume method
 * is a switch over its stored state: the public _ method builds it and runs it up to its first
 * WaitFor or Sleep, later events resume it where it stopped, and ReturnFromResumableSub delivers
 * the value to the caller's "complete" handler. The contact and appointment layouts share the view
 * fields, so each of those flows sets _s_dialogmodus first and the view event handlers act only in
 * the matching mode. _initialize must run before anything else because it creates the BA context
 * and resets all fields through _class_globals, and entries are read and written through modg,
 * modx, main._cg and the SQL database in modg._sql1.
 */
package eu.garrilia.app;

import android.graphics.Bitmap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.WebViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Implements SubDelegator so the runtime can route event calls through callSub. All dialog state
 * lives in the public fields below, which _class_globals resets on every _initialize.
 */
public class dialogclassx extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Sub-method table shared by all instances. The first innerInitialize fills it by scanning the
     * class, and every later BA is built with the cached table, so that scan runs only once.
     */
    private static HashMap<String, Method> htSubs;
    public Common __c = null;
    public B4XViewWrapper.XUI _xui = null;
    /**
     * Module that created this object. _onshowmessage calls back into it, using _s_eventname as
     * the sub-name prefix.
     */
    public Object _sendermodule = null;
    public String _s_eventname = "";
    /**
     * Parent view of every custom and pref dialog. _getwith and _getheight use its size unless it
     * is under 200dip.
     */
    public B4XViewWrapper _rootpanel = null;
    /**
     * Type labels shown in _b4xplusminustyp for the open contact dialog. Its length (2 or 5)
     * selects the mode in _getkontaktselectiontyp, and in the five-entry list the position plus 2
     * is the stored typ.
     */
    public String[] _s_typen = null;
    /**
     * Contact the open contact or appointment dialog works on. _setterminpanelvis reads its typ,
     * and _lblinfo_click reads its userID.
     */
    public modx._kontakttypeplus _t_kontakt = null;
    public LabelWrapper _label1 = null;
    public LabelWrapper _label2 = null;
    public LabelWrapper _label3 = null;
    public LabelWrapper _label4 = null;
    public LabelWrapper _label5 = null;
    /**
     * The single form dialog reused by InsertItemData, InsertToKurs, ItemsSelect, UpdateItemData,
     * UpdateOrte and ShowReportsDialog. _initprefdialog reconfigures it each time, so only one
     * form can be open at once.
     */
    public preferencesdialog _prefdialog = null;
    /**
     * Value map that the form flows hand to the pref dialog. _initprefdialog re-initializes it, so
     * values must be put in after that call.
     */
    public Map _mapdlg = null;
    /**
     * Non-zero switches on the Name and TypDauer checks in _pref_isvalid. InsertItemData sets it
     * to 1, and the other form flows set it back to 0 before showing.
     */
    public int _i_validatemode = 0;
    /**
     * Either "ShowKontakt" or "ShowTermin", written at the start of those two flows. The shared
     * view event handlers compare against it so that one dialog's logic does not run for the
     * other.
     */
    public String _s_dialogmodus = "";
    /**
     * Set by _lblorte_click just before it closes with -2. This lets ShowKontaktDialog tell the
     * places link apart from the negative "Weiteres" button, which yields the same result code.
     */
    public boolean _b_showortliste = false;
    /**
     * Custom dialog used for the contact, appointment, HTML and report layouts. The flows treat
     * result -1 as the positive button and -2 as the negative one, and _activity_keypress closes
     * it with -3.
     */
    public b4xdialog _dialog = null;
    public b4xplusminus _b4xplusminus1 = null;
    public b4xcombobox _b4xcombobox1 = null;
    public b4xplusminus _b4xplusminustag = null;
    public b4xplusminus _b4xplusminusdauer = null;
    public b4xplusminus _b4xplusminuszeit = null;
    public b4xplusminus _b4xplusminusstunde = null;
    public b4xplusminus _b4xplusminusminute = null;
    public b4xplusminus _b4xplusminustyp = null;
    /**
     * Time picker panel of the contact dialog. It is shown only when a real weekday is selected.
     * The appointment dialog hides it when the appointment has no duration.
     */
    public PanelWrapper _pnlzeit = null;
    public PanelWrapper _pnlaktiv = null;
    /**
     * Panel with the lesson fields (weekday, time, duration, place) in the contact dialog, shown
     * only for entries that have a lesson schedule.
     */
    public PanelWrapper _pnlunterricht = null;
    public b4xswitch _b4xswitchaktiv = null;
    public b4xcombobox _cboorte = null;
    public b4xfloattextfield _txtname = null;
    public LabelWrapper _lblorte = null;
    public LabelWrapper _lblinfo = null;
    public LabelWrapper _lblok = null;
    /**
     * Type picker panel, visible only when creating a new entry.
     */
    public PanelWrapper _pnltyp = null;
    public scrollinglabel _slblinfo = null;
    public LabelWrapper _lblisaktiv = null;
    /**
     * The two appointment data panels share one position, and _setterminpanelvis shows at most one
     * of them.
     */
    public PanelWrapper _pnltermindaten1 = null;
    public PanelWrapper _pnltermindaten2 = null;
    /**
     * Quick-type buttons of the appointment dialog. _settermintypbuttons labels them from type
     * positions 1 to 3.
     */
    public swiftbutton _swiftbutton1 = null;
    public swiftbutton _swiftbutton2 = null;
    public swiftbutton _swiftbutton3 = null;
    public b4xcombobox _cbotermintypen = null;
    public b4xfloattextfield _ftxtbemerkung = null;
    /**
     * In the appointment dialog, _b4xswitch1 marks the note as private and _b4xswitch2 sends it to
     * the school. _b4xswitch3 asks for deletion.
     */
    public b4xswitch _b4xswitch1 = null;
    public b4xswitch _b4xswitch2 = null;
    public b4xswitch _b4xswitch3 = null;
    /**
     * Web view of the report layout. ShowHtml and ShowReportResult load HTML into it after
     * LoadLayout of "viewDlgReport".
     */
    public WebViewWrapper _webcontent = null;
    /**
     * This class does not assign the module fields from here on. Its code reaches those modules
     * through their static members, such as main._cg, modg, modx, modh and dateutils._setdate.
     */
    public dateutils _dateutils = null;
    public main _main = null;
    public modg _modg = null;
    public modh _modh = null;
    public frmmessenger _frmmessenger = null;
    public frmkontakt _frmkontakt = null;
    public frmkalender _frmkalender = null;
    public frmmusikschule _frmmusikschule = null;
    public modx _modx = null;
    public starter _starter = null;
    public firebasemessaging _firebasemessaging = null;
    public dateutils_alt _dateutils_alt = null;
    public firebasemessaging_alt _firebasemessaging_alt = null;
    public frmabout _frmabout = null;
    public frmanzeige _frmanzeige = null;
    public frmdb1 _frmdb1 = null;
    public frmdbfrei _frmdbfrei = null;
    public frmdbitem _frmdbitem = null;
    public frmdbitems _frmdbitems = null;
    public frmdbplaner _frmdbplaner = null;
    public frmfirst _frmfirst = null;
    public frmgameblitz _frmgameblitz = null;
    public frmgameduell _frmgameduell = null;
    public frmgamefelder _frmgamefelder = null;
    public frmgamerhtm _frmgamerhtm = null;
    public frmgametasks _frmgametasks = null;
    public frmhelp _frmhelp = null;
    public frmkalender_alt _frmkalender_alt = null;
    public frmmsg _frmmsg = null;
    public frmnoten _frmnoten = null;
    public frmpiano _frmpiano = null;
    public frmpiano2 _frmpiano2 = null;
    public frmpicluster _frmpicluster = null;
    public frmpilieder _frmpilieder = null;
    public frmpinoten _frmpinoten = null;
    public frmpinton _frmpinton = null;
    public frmpioldpiano _frmpioldpiano = null;
    public frmrhtmbasics _frmrhtmbasics = null;
    public frmschueleronline _frmschueleronline = null;
    public frmtextinput _frmtextinput = null;
    public frmthema _frmthema = null;
    public frmthemarhtm _frmthemarhtm = null;
    public frmthemen _frmthemen = null;
    public mdlg _mdlg = null;
    public mdrum _mdrum = null;
    public modpiano _modpiano = null;
    public serverservice _serverservice = null;
    public httputils2service _httputils2service = null;
    public xuiviewsutils _xuiviewsutils = null;

    /**
     * Creates the BA context for this object and then runs the class globals, which rebuilds every
     * field.
     */
    private void innerInitialize(BA parentBa) throws Exception {
        // The BA is built only once per instance, so a repeated _initialize keeps the same
        // context.
        if (this.ba == null) {
            this.ba = new BA(parentBa, this, htSubs, "eu.garrilia.app.dialogclassx");
            // Only the first instance scans the class for sub methods. The static table is reused
            // by later instances.
            if (htSubs == null) {
                this.ba.loadHtSubs(getClass());
                htSubs = this.ba.htSubs;
            }
        }
        // In shell mode class_globals is invoked by reflection, and otherwise it is raised as an
        // event. Both paths end in _class_globals.
        if (BA.isShellModeRuntimeCheck(this.ba)) {
            getClass().getMethod("_class_globals", dialogclassx.class).invoke(this, new Object[]{null});
        } else {
            this.ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

    /**
     * Back-key hook for the host. It returns true when the key was consumed, and only the back key
     * is handled.
     */
    public boolean _activity_keypress(int keyCode) throws Exception {
        // 4 = back key
        if (keyCode == 4) {
            // An initialized pref dialog gets the key first. Only if it does not handle it is the
            // custom dialog closed.
            if (_prefdialog.IsInitialized() && _prefdialog._backkeypressed()) {
                return true;
            }
            // Closing with -3 matches neither the positive nor the negative branch of any waiting
            // flow, so those flows end as if cancelled. A false result leaves the key to the host.
            if (_dialog._close(-3)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Weekday changes matter only in the contact dialog, where they decide whether the time panel
     * shows.
     */
    public String _b4xplusminustag_valuechanged(Object value) throws Exception {
        if (_s_dialogmodus.equals("ShowKontakt")) {
            _kontaktdialogsetviewsvisible();
        }
        return "";
    }

    /**
     * A new type selection re-evaluates which panels show and swaps the name hint and the help
     * text.
     */
    public String _b4xplusminustyp_valuechanged(Object value) throws Exception {
        if (_s_dialogmodus.equals("ShowKontakt")) {
            _kontaktdialogsetviewsvisible();
            _kontaktdialogsettypinfo();
        }
        return "";
    }

    /**
     * Shared handler for the note switches of the appointment dialog, told apart by the sender's
     * Tag. Switching on the private switch clears the send switch and the reverse, so at most one
     * is on. The hint is reset first, so switching either off restores the default hint.
     */
    public String _b4xswitch_valuechanged(boolean value) throws Exception {
        b4xswitch sender = (b4xswitch) Common.Sender(ba);
        if (_s_dialogmodus.equals("ShowTermin")) {
            _ftxtbemerkung._hinttext = "Bemerkung / Notiz";
            // The result is 0 for the private tag, 1 for the send tag, and -1 for any other
            // switch. For -1 only the hint is reset.
            int switchIndex = BA.switchObjectToInt(sender._tag, "TerminBemerkungPrivat",
                    "TerminBemerkungSendToMS");
            if (switchIndex != 0) {
                if (switchIndex == 1 && value) {
                    _b4xswitch1._setvalue(false);
                    _ftxtbemerkung._hinttext = "Gleich an Schule senden";
                }
            } else if (value) {
                _b4xswitch2._setvalue(false);
                _ftxtbemerkung._hinttext = "Private Notiz";
            }
            // Redraws the float text field so the changed hint becomes visible.
            _ftxtbemerkung._update();
        }
        return "";
    }

    /**
     * Keeps the "Aktiv"/"Inaktiv" label in step with the switch.
     */
    public String _b4xswitchaktiv_valuechanged(boolean value) throws Exception {
        _kontaktdialogsetlblisaktiv();
        return "";
    }

    /**
     * Changing the appointment type swaps the data panels. The handler is ignored while the
     * contact dialog is open.
     */
    public String _cbotermintypen_selectedindexchanged(int index) throws Exception {
        if (_s_dialogmodus.equals("ShowTermin")) {
            _setterminpanelvis(index);
        }
        return "";
    }

    /**
     * Runs the sub synchronously up to its first wait, then returns the wrapper. The caller's
     * "complete" handler gets true when the current place may be used and false after DeleteAll
     * has been offered.
     */
    public Common.ResumableSubWrapper _checkmusikschuleok() throws Exception {
        ResumableSub_CheckMusikschuleOK sub = new ResumableSub_CheckMusikschuleOK(this);
        sub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), sub);
    }

    /**
     * Replaces every field with a fresh, uninitialized wrapper and resets the flags. Because
     * innerInitialize calls this on each _initialize, any earlier dialog state is discarded.
     */
    public String _class_globals() throws Exception {
        _xui = new B4XViewWrapper.XUI();
        _sendermodule = new Object();
        _s_eventname = "";
        _rootpanel = new B4XViewWrapper();
        // Starts empty, so _getkontaktselectiontyp returns 0 until a contact dialog sets a type
        // list.
        _s_typen = new String[0];
        Arrays.fill(_s_typen, "");
        _t_kontakt = new modx._kontakttypeplus();
        _label1 = new LabelWrapper();
        _label2 = new LabelWrapper();
        _label3 = new LabelWrapper();
        _label4 = new LabelWrapper();
        _label5 = new LabelWrapper();
        _prefdialog = new preferencesdialog();
        _mapdlg = new Map();
        _i_validatemode = 0;
        _s_dialogmodus = "";
        _b_showortliste = false;
        _dialog = new b4xdialog();
        _b4xplusminus1 = new b4xplusminus();
        _b4xcombobox1 = new b4xcombobox();
        _b4xplusminustag = new b4xplusminus();
        _b4xplusminusdauer = new b4xplusminus();
        _b4xplusminuszeit = new b4xplusminus();
        _b4xplusminusstunde = new b4xplusminus();
        _b4xplusminusminute = new b4xplusminus();
        _b4xplusminustyp = new b4xplusminus();
        _pnlzeit = new PanelWrapper();
        _pnlaktiv = new PanelWrapper();
        _pnlunterricht = new PanelWrapper();
        _b4xswitchaktiv = new b4xswitch();
        _cboorte = new b4xcombobox();
        _txtname = new b4xfloattextfield();
        _lblorte = new LabelWrapper();
        _lblinfo = new LabelWrapper();
        _lblok = new LabelWrapper();
        _pnltyp = new PanelWrapper();
        _slblinfo = new scrollinglabel();
        _lblisaktiv = new LabelWrapper();
        _pnltermindaten1 = new PanelWrapper();
        _pnltermindaten2 = new PanelWrapper();
        _swiftbutton1 = new swiftbutton();
        _swiftbutton2 = new swiftbutton();
        _swiftbutton3 = new swiftbutton();
        _cbotermintypen = new b4xcombobox();
        _ftxtbemerkung = new b4xfloattextfield();
        _b4xswitch1 = new b4xswitch();
        _b4xswitch2 = new b4xswitch();
        _b4xswitch3 = new b4xswitch();
        _webcontent = new WebViewWrapper();
        return "";
    }

    /**
     * Confirmation box with the captions OK and "Abbruch" and no negative button. The caller's
     * "complete" handler gets the raw button code.
     */
    public Common.ResumableSubWrapper _confirmdialog(String msg, String titel) throws Exception {
        ResumableSub_ConfirmDialog sub = new ResumableSub_ConfirmDialog(this, msg, titel);
        sub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), sub);
    }

    /**
     * General message box with three button captions. Callers pass "" for buttons they do not
     * want, and the result is the pressed button's code.
     */
    public Common.ResumableSubWrapper _confirmdialog2(String msg, String titel, String pos, String cancel, String neg)
            throws Exception {
        ResumableSub_ConfirmDialog2 sub = new ResumableSub_ConfirmDialog2(this, msg, titel, pos, cancel, neg);
        sub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), sub);
    }

    /**
     * Normalizes a contact before it is stored: it fills the type and place, clears schedule and
     * parent fields that do not fit the type and duration, and applies the 30-minute default. The
     * steps run in order, so later checks see the values set by earlier ones.
     */
    public String _correctkontakt(modx._kontakttypeplus kontakt, boolean neu) throws Exception {
        // A missing type (0) is treated as a student.
        if (kontakt.typ == 0) {
            kontakt.typ = (short) modg._itemype_schueler;
        }
        // New entries start with userID 0, active and with status 1.
        if (neu) {
            kontakt.userID = 0L;
            kontakt.aktiv = true;
            kontakt.status = 1;
        }
        // Schools get no place. Every other type needs one, taken first from the current place and
        // otherwise set to 1.
        if (kontakt.typ == modg._itemype_schule) {
            kontakt.placeID = 0L;
        } else {
            if (kontakt.placeID == 0L) {
                kontakt.placeID = main._cg._i_placeid;
            }
            if (kontakt.placeID == 0L) {
                kontakt.placeID = 1L;
            }
        }
        // Types below student, and students with a duration under 5, lose weekday, time, place and
        // group. The non-student types also get duration 0. A student with duration exactly 0
        // keeps these fields, while one with duration 1, as used for contact persons, loses them.
        if (kontakt.typ < modg._itemype_schueler
                || kontakt.typ == modg._itemype_schueler && kontakt.dauer < 5) {
            if (kontakt.typ != modg._itemype_schueler) {
                kontakt.dauer = 0;
            }
            if (kontakt.typ != modg._itemype_schueler || kontakt.dauer != 0) {
                kontakt.wochentag = 0;
                kontakt.zeit = 0;
                kontakt.ortID = 0;
                kontakt.gruppe = 0;
            }
        }
        // A lesson entry (a student with duration of at least 5, or any course) whose duration is
        // under 10 gets 30. For example, a student saved with 5 becomes 30, and one with 45 keeps
        // 45.
        if ((kontakt.typ == modg._itemype_schueler && kontakt.dauer >= 5
                || kontakt.typ == modg._itemype_kurs) && kontakt.dauer < 10
                && kontakt.dauer < 10) {
            kontakt.dauer = 30;
        }
        if (kontakt.typ == modg._itemype_schueler) {
            short dauer = kontakt.dauer;
        }
        // Only students with a duration under 5 may keep a parent link. Every other entry has
        // parentID cleared.
        if (kontakt.typ != modg._itemype_schueler || kontakt.dauer >= 5) {
            kontakt.parentID = 0;
        }
        // Without a weekday a time has no use, so it is cleared.
        if (kontakt.wochentag == 0) {
            kontakt.zeit = 0;
        }
        return "";
    }

    /**
     * The "complete" result is the number of entries of the current place counted before any
     * deletion. It is returned even when the user declines.
     */
    public Common.ResumableSubWrapper _deleteall() throws Exception {
        ResumableSub_DeleteAll sub = new ResumableSub_DeleteAll(this);
        sub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), sub);
    }

    /**
     * The "complete" result is how many entries the user ticked. It is returned even if the final
     * confirmation is cancelled.
     */
    public Common.ResumableSubWrapper _deleteinaktiv() throws Exception {
        ResumableSub_DeleteInaktiv sub = new ResumableSub_DeleteInaktiv(this);
        sub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), sub);
    }

    /**
     * Fills the combo with the place names from main._cg. The combo is left alone if it has not
     * been initialized.
     */
    public String _fillorte(b4xcombobox combo) throws Exception {
        if (combo.IsInitialized()) {
            combo._setitems(main._cg._getortnames());
        }
        return "";
    }

    /**
     * Durations under 10 are treated as unset. The last stored student's duration is used if there
     * is one, and 30 if that is also under 10. For example, 0 with a stored 45 gives 45, 0 with a
     * stored 1 gives 30, and 60 stays 60.
     */
    public int _getdauerordefault(int dauer) throws Exception {
        if (dauer < 10 && main._cg._t_tempkontakt.IsInitialized) {
            dauer = main._cg._t_tempkontakt.dauer;
        }
        return dauer < 10 ? 30 : dauer;
    }

    /**
     * A root panel under 200dip high is replaced by the screen height from main._cg.
     */
    public int _getheight() throws Exception {
        int height = _rootpanel.getHeight();
        return height < Common.DipToCurrent(200) ? main._cg._getheight() : height;
    }

    /**
     * Derives the contact dialog mode from the size of _s_typen. Two entries (contact person or
     * further time) give 2, three to five entries give 1, and any other size, including the empty
     * array, gives 0. _kontaktdialogeingabeverarbeiten and _kontaktdialogsetviewsvisible branch on
     * this value.
     */
    public int _getkontaktselectiontyp() throws Exception {
        // switchObjectToInt returns the position of the matching value, so lengths 2 to 5 map to 0
        // to 3 and any other length to -1.
        int lengthIndex = BA.switchObjectToInt(_s_typen.length, 2, 3, 4, 5);
        switch (lengthIndex) {
            case 0:
                return 2;
            case 1:
            case 2:
            case 3:
                return 1;
            default:
                return 0;
        }
    }

    public int _getkontakttypfromselected(int index) throws Exception {
        if (index + 2 >= 6) {
            int typ = modg._itemype_schueler;
        }
        return 0;
    }

    /**
     * Builds the text of the question shown after synchronisation. It holds the logger output, the
     * question, the number of new or changed entries, one "name (userID)" line per entry and a
     * closing question. Each list element must be a modx._kontakttypeplus.
     */
    public String _getmsresponsetext(List changed) throws Exception {
        StringBuilderWrapper text = new StringBuilderWrapper();
        text.Initialize();
        text.Append(modx._loggershow(ba));
        text.Append(new StringBuilder()
                .append("Sollen die Unterrichtstermine ab dem heutigen Tag gleich aktualisiert werden, falls Zeiten ge\u00e4ndert wurden?")
                .append("\n").append("\n").toString());
        text.Append("Neu oder ge\u00e4ndert: " + BA.NumberToString(changed.getSize()) + "\n");
        int size = changed.getSize();
        for (int i = 0; i < size; i++) {
            modx._kontakttypeplus kontakt = (modx._kontakttypeplus) changed.Get(i);
            text.Append(kontakt.name + " (" + BA.NumberToString(kontakt.userID) + ")\n");
        }
        text.Append(new StringBuilder().append("\n").append("Jetzt Kalender aktualisieren?").toString());
        return text.ToString();
    }

    /**
     * Appointment types above base 100 come from a separate list for that base. Anything else uses
     * the lesson types, so the combo position equals the status code.
     */
    public List _gettermintypen(int typBasis) throws Exception {
        if (typBasis > 100) {
            return modx._getextratermintyparray(ba, typBasis);
        }
        return Common.ArrayToList(main._cg._s_unterrichtstypen);
    }

    /**
     * Builds the "type or duration" options. Position 0 is the "(wählen)" placeholder, 1 is
     * "Kontakt", 2 is "Kursteilnehmer", and positions 3 to 37 hold the 35 durations from 10 to 180
     * in 5-minute steps. InsertItemData turns position p back into (p-1)*5 minutes, so "10 Min."
     * at 3 gives 10.
     */
    public List _gettypenunddauer(boolean neu) throws Exception {
        List list = new List();
        list.Initialize();
        list.AddAll(Common.ArrayToList(new String[]{"(w\u00e4hlen)", "Kontakt", "Kursteilnehmer"}));
        for (int minutes = 10; minutes <= 180; minutes += 5) {
            list.Add(BA.NumberToString(minutes) + " Min.");
        }
        if (!neu) {
            // Existing entries see "Kontaktperson" at position 2. InsertItemData stores position 2
            // with duration 1 whichever label is shown.
            list.Set(2, "Kontaktperson");
        }
        return list;
    }

    /**
     * A root panel under 200dip wide is replaced by the screen width from main._cg.
     */
    public int _getwith() throws Exception {
        int width = _rootpanel.getWidth();
        return width < Common.DipToCurrent(200) ? main._cg._getwidth() : width;
    }

    /**
     * Passes the new keyboard height to the pref dialog, but only while that dialog is
     * initialized. Any exception is logged and swallowed, so the keyboard event never throws.
     */
    public String _ime_heightchanged(int newHeight, int oldHeight) throws Exception {
        try {
            if (_prefdialog.IsInitialized()) {
                _prefdialog._keyboardheightchanged(newHeight);
            }
        } catch (Exception e) {
            ba.setLastException(e);
            Common.LogImpl("840632325", BA.ObjectToString(Common.LastException(ba)), 0);
        }
        return "";
    }

    /**
     * Must be called before any dialog. It builds the BA context and resets all fields, keeps the
     * caller's module and event prefix for _onshowmessage, and wraps rootPanel as the parent of
     * every dialog.
     */
    public String _initialize(BA parentBa, Object senderModule, String eventName, Object rootPanel) throws Exception {
        innerInitialize(parentBa);
        _sendermodule = senderModule;
        _s_eventname = eventName;
        _rootpanel = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), rootPanel);
        _mapdlg.Initialize();
        return "";
    }

    /**
     * Prepares the shared pref dialog. Its width is 90% of the screen width, and its height is the
     * given value or, when that is under 100dip, 80% of the screen height. For example, height 0
     * on a 2000px screen gives 1600.
     */
    public preferencesdialog _initprefdialog(String title, int height) throws Exception {
        if (height < Common.DipToCurrent(100)) {
            double screenHeight = main._cg._getheight();
            height = (int) (screenHeight * 0.8);
        }
        // Empties the shared value map. The form flows therefore put their values into it only
        // after this call.
        _mapdlg.Initialize();
        preferencesdialog prefDialog = _prefdialog;
        double screenWidth = main._cg._getwidth();
        prefDialog._initialize(this.ba, _rootpanel, title, (int) (screenWidth * 0.9), height);
        prefDialog._settheme(prefDialog._theme_light);
        // The "Pref" prefix routes the dialog's validation event to _pref_isvalid.
        prefDialog._seteventslistener(this, "Pref");
        return prefDialog;
    }

    /**
     * itemId 0 creates a new entry, and any other value edits that entry. With useTemp the form is
     * prefilled from the last student form. The "complete" result is the stored ID, or 0 on
     * cancel.
     */
    public Common.ResumableSubWrapper _insertitemdata(int itemId, boolean useTemp) throws Exception {
        ResumableSub_InsertItemData sub = new ResumableSub_InsertItemData(this, itemId, useTemp);
        sub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), sub);
    }

    /**
     * kursId is the course ID as text. The "complete" result is the number of people whose course
     * membership changed.
     */
    public Common.ResumableSubWrapper _inserttokurs(String kursId) throws Exception {
        ResumableSub_InsertToKurs sub = new ResumableSub_InsertToKurs(this, kursId);
        sub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), sub);
    }

    /**
     * Compares the strings one by one. It returns true when no element equals value, including for
     * an empty list.
     */
    public boolean _isnotinlist(List list, String value) throws Exception {
        int size = list.getSize();
        for (int i = 0; i < size; i++) {
            if (BA.ObjectToString(list.Get(i)).equals(value)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each element of list must be a frmkontakt._kontakttype. The "complete" result is a list of
     * the ticked userIDs as strings.
     */
    public Common.ResumableSubWrapper _itemsselect(List list, String titel, String info) throws Exception {
        ResumableSub_ItemsSelect sub = new ResumableSub_ItemsSelect(this, list, titel, info);
        sub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), sub);
    }

    /**
     * The "complete" result is -2 when synchronisation cannot start or the server reports an
     * error. Otherwise it is the code of the final Ja/Nein box.
     */
    public Common.ResumableSubWrapper _itemsserversynch() throws Exception {
        ResumableSub_ItemsServerSynch sub = new ResumableSub_ItemsServerSynch(this);
        sub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), sub);
    }

    /**
     * Copies the place, identity, type and schedule fields one by one. Fields not assigned here,
     * such as aktiv, status, parentID or notiz, are not taken from the source.
     */
    public modx._kontakttypeplus _kontaktcopy(modx._kontakttypeplus source) throws Exception {
        modx._kontakttypeplus copy = new modx._kontakttypeplus();
        copy.Initialize();
        copy.userID = source.userID;
        copy.placeID = source.placeID;
        copy.name = source.name;
        copy.typ = source.typ;
        copy.dauer = source.dauer;
        copy.persID = source.persID;
        copy.pubID = source.pubID;
        copy.ortID = source.ortID;
        copy.dauer = source.dauer;
        copy.wochentag = source.wochentag;
        copy.zeit = source.zeit;
        return copy;
    }

    /**
     * Writes the contact dialog's view values into kontakt and returns false when the name is
     * empty, in which case ShowKontaktDialog shows a notice instead of saving. For new entries the
     * selected type label decides typ and dauer according to the mode from
     * _getkontaktselectiontyp. Existing entries take only the active switch from the type area.
     */
    public boolean _kontaktdialogeingabeverarbeiten(modx._kontakttypeplus kontakt, boolean neu) throws Exception {
        if (neu) {
            // Position of the selected type label within _s_typen.
            int typIndex = modx._getselectedindex(ba, Common.ArrayToList(_s_typen),
                    BA.ObjectToString(_b4xplusminustyp._getselectedvalue()), 0);
            // Mode 1 (five-entry list) becomes 0 and mode 2 (two-entry list) becomes 1. Mode 0
            // becomes -1 and matches neither branch, so typ and dauer stay as loaded.
            int selectionIndex = BA.switchObjectToInt(_getkontaktselectiontyp(), 1, 2);
            if (selectionIndex != 0) {
                // In the two-entry list "Kontaktperson" (position 0) is stored with duration 1 and
                // "Weitere Zeit" with 30. The typ stays that of the loaded original.
                if (selectionIndex == 1) {
                    kontakt.dauer = 30;
                    if (typIndex == 0) {
                        kontakt.dauer = 1;
                    }
                }
            } else {
                // In the five-entry list the position plus 2 is the typ, so "Schüler" at 2 gives 4
                // and "Kurs" at 3 gives 5.
                kontakt.typ = (short) (typIndex + 2);
                if (kontakt.typ == modg._itemype_schueler || kontakt.typ == modg._itemype_kurs) {
                    kontakt.dauer = 30;
                }
                // "Kursteilnehmer" at position 4 gives 6, which is stored as a student with
                // duration 0.
                if (kontakt.typ >= 6) {
                    kontakt.typ = (short) modg._itemype_schueler;
                    kontakt.dauer = 0;
                }
            }
            kontakt.aktiv = true;
        } else {
            kontakt.aktiv = _b4xswitchaktiv._getvalue();
        }
        // Status mirrors the active flag: 1 for active and 0 for inactive.
        if (kontakt.aktiv) {
            kontakt.status = 1;
        } else {
            kontakt.status = 0;
        }
        kontakt.name = _txtname._gettext();
        // The lesson fields are read from the pickers only for lesson entries. Other entries keep
        // their values, and _correctkontakt clears them afterwards.
        if (_kontaktortzeitrelevant(kontakt)) {
            String[] wochentage = main._cg._s_wochentageshort;
            kontakt.dauer = (short) (int) BA.ObjectToNumber(_b4xplusminusdauer._getselectedvalue());
            kontakt.wochentag = (short) modx._getselectedindex(ba, Common.ArrayToList(wochentage),
                    BA.ObjectToString(_b4xplusminustag._getselectedvalue()), 0);
            int hour = (int) BA.ObjectToNumber(_b4xplusminusstunde._getselectedvalue());
            int minute = (int) BA.ObjectToNumber(_b4xplusminusminute._getselectedvalue());
            // time is stored in 5-minute steps since midnight
            double hourSteps = hour * 12;
            double minuteValue = minute;
            // For example, 14:35 gives 14*12 + 35/5 = 168 + 7 = 175.
            kontakt.zeit = (short) (int) (hourSteps + minuteValue / 5.0);
            // The place ID is looked up from the selected place name.
            kontakt.ortID = main._cg._getidfromortname(_cboorte._getselecteditem());
        }
        if (kontakt.aktiv) {
            kontakt.status = 1;
        }
        // As in _correctkontakt, no weekday means no time.
        if (kontakt.wochentag == 0) {
            kontakt.zeit = 0;
        }
        // The entry has already been modified when false is returned for an empty name.
        return !kontakt.name.equals("");
    }

    /**
     * Shows "Aktiv" by default and "Inaktiv" while the active switch is off.
     */
    public String _kontaktdialogsetlblisaktiv() throws Exception {
        _lblisaktiv.setText(BA.ObjectToCharSequence("Aktiv"));
        if (!_b4xswitchaktiv._getvalue()) {
            _lblisaktiv.setText(BA.ObjectToCharSequence("Inaktiv"));
        }
        return "";
    }

    /**
     * Maps the selected type label to a hint for the name field and a help text in the scrolling
     * label. Unknown labels get the plain "Name" hint and no help, and an empty help makes
     * _lblinfo_click fall back to the stored item info.
     */
    public String _kontaktdialogsettypinfo() throws Exception {
        int typIndex = BA.switchObjectToInt(_b4xplusminustyp._getselectedvalue(), "Schule", "Ort",
                "Sch\u00fcler", "Kurs", "Kursteilnehmer", "Kontakt", "Weitere Zeit", "Kontaktperson");
        // Default hint for the cases that do not set their own.
        String hint = "Sch\u00fclername";
        String info;
        switch (typIndex) {
            case 0:
                hint = "Schulname";
                info = " Schule: Eine Schule hier manuell anzulegen macht nur dann Sinn, wenn diese keinen eigenen Account besitzt. Sie kann dann hier vor dem Eintragen der Sch\u00fcler ausgew\u00e4hlt werden, synchronisiert aber mit Ihrem Privataccount. Besser ist es daher, die Schule wenn m\u00f6glich \u00fcber Einladungscode hinzuzuf\u00fcgen.";
                break;
            case 1:
                hint = "Ortname";
                info = " Ort: Hier kann f\u00fcr den eigenen Account ein neuer Unterrichtsort (Adresse/Raum) eingetragen werden, der sich dann f\u00fcr Sch\u00fcler und Kurse ausw\u00e4hlen l\u00e4sst. Bei Schul-Accounts kommen die Orte automatisch in die App und lassen sich hier (de)aktivieren.";
                break;
            case 2:
                info = " Sch\u00fcler: Bitte den Namen des Sch\u00fclers oder der Sch\u00fclerin eingeben (Vor- und Nachname, gerne auch abgek\u00fcrzt) sowie die Unterrichtsdauer festlegen. Die konkrete Zeit kann auch sp\u00e4ter angegeben bzw. ge\u00e4ndert werden.";
                break;
            case 3:
                hint = "Kursname";
                info = " Kurs: Bitte Kursnamen und Kursdauer festlegen. Die konkrete Zeit des Kurses kann auch sp\u00e4ter angegeben bzw. ge\u00e4ndert werden. Dem Kurs k\u00f6nnen sp\u00e4ter Teilnehmer hinzugef\u00fcgt werden.";
                break;
            case 4:
                info = " Kursteilnehmer: Sch\u00fcler ohne eigenen Unterricht, die nur einen Kurs besuchen, k\u00f6nnen hier eingetragen werden.";
                break;
            case 5:
                hint = "Name der Person";
                info = " Kontakt: Eine beliebige Person, die man \u00fcber diese App anschreiben m\u00f6chte. Diese Daten werden nicht mit der Musikschule synchronisiert.";
                break;
            case 6:
                info = " Weitere Zeit: Falls Sch\u00fcler an mehreren Tagen in der Woche Unterricht haben, k\u00f6nnen hier diese weiteren Zeiten hinzugef\u00fcgt werden. Der Sch\u00fclername kann dabei gleich bleiben oder zur besseren Orientierung auch leicht abge\u00e4ndert werden.";
                break;
            case 7:
                hint = "Name Kontaktperson";
                info = "Kontaktperson: Hier k\u00f6nnen Eltern oder andere Kontaktpersonen f\u00fcr den Sch\u00fcler / die Sch\u00fclerin hinzugef\u00fcgt werden.";
                break;
            default:
                hint = "Name";
                info = "";
                break;
        }
        // The hint takes effect only after _update redraws the field.
        _txtname._hinttext = hint;
        _txtname._update();
        _slblinfo._settext(info);
        return "";
    }

    /**
     * Shows the time panel only for a real weekday, because position 0 is the "-" entry. The
     * lesson panel is recalculated only while the type picker is visible, which means only for new
     * entries. In the two-entry mode it shows for "Weitere Zeit" at position 1, and otherwise for
     * positions 2 ("Schüler") and 3 ("Kurs"), which give typ 4 and 5.
     */
    public String _kontaktdialogsetviewsvisible() throws Exception {
        int tagIndex = main._cg._getselectedindex(Common.ArrayToList(main._cg._s_wochentageshort),
                BA.ObjectToString(_b4xplusminustag._getselectedvalue()));
        _pnlzeit.setVisible(tagIndex > 0);
        if (_pnltyp.getVisible()) {
            int typIndex = main._cg._getselectedindex(Common.ArrayToList(_s_typen),
                    BA.ObjectToString(_b4xplusminustyp._getselectedvalue()));
            int typ = typIndex + 2;
            boolean hasUnterricht = typ == 4 || typ == 5;
            boolean visible = _getkontaktselectiontyp() == 2 ? typIndex == 1 : hasUnterricht;
            _pnlunterricht.setVisible(visible);
        }
        return "";
    }

    /**
     * An entry has a lesson schedule when it is a course, or a student with a duration of at least
     * 5. Students with duration 0 or 1 have none.
     */
    public boolean _kontaktortzeitrelevant(modx._kontakttypeplus kontakt) throws Exception {
        return kontakt.typ == modg._itemype_schueler && kontakt.dauer >= 5
                || kontakt.typ == modg._itemype_kurs;
    }

    /**
     * In the contact dialog it shows the current help text, or the stored item info when that text
     * is blank. In appointment mode nothing is shown.
     */
    public String _lblinfo_click() throws Exception {
        String info;
        if (_s_dialogmodus.equals("ShowKontakt")) {
            info = _slblinfo._gettext().trim();
            if (info.equals("")) {
                info = modx._getiteminfo(ba, (int) _t_kontakt.userID);
            }
        } else {
            info = "";
        }
        if (!info.equals("")) {
            B4XViewWrapper.XUI.MsgboxAsync(ba, BA.ObjectToCharSequence(info), BA.ObjectToCharSequence("Info"));
        }
        return "";
    }

    /**
     * Closing with -1 makes the waiting flow take its OK branch, the same as the dialog's positive
     * button.
     */
    public String _lblok_click() throws Exception {
        _dialog._close(-1);
        return "";
    }

    /**
     * Sets the flag before closing, so the -2 result opens the place editor instead of the
     * local-data form.
     */
    public String _lblorte_click() throws Exception {
        _b_showortliste = true;
        _dialog._close(-2);
        return "";
    }

    /**
     * Makes a shallow copy: keys are turned into strings, and the values are the same objects.
     * InsertToKurs uses it to keep the ticks from before the dialog, and InsertItemData to keep
     * and reuse the last student form.
     */
    public Map _mapcopy(Map source) throws Exception {
        Map copy = new Map();
        copy.Initialize();
        BA.IterableList keys = source.Keys();
        int size = keys.getSize();
        for (int i = 0; i < size; i++) {
            String key = BA.ObjectToString(keys.Get(i));
            copy.Put(key, source.Get(key));
        }
        return copy;
    }

    /**
     * Forwards the message to "<eventname>_ShowMessage" in the creating module. If that sub does
     * not exist, nothing happens.
     */
    public String _onshowmessage(String message) throws Exception {
        String subName = _s_eventname + "_ShowMessage";
        if (B4XViewWrapper.XUI.SubExists(ba, _sendermodule, subName, 0)) {
            Common.CallSubNew2(ba, _sendermodule, subName, message);
        }
        return "";
    }

    /**
     * Only writes the new width to the log.
     */
    public String _page1_resize(int width, int height) throws Exception {
        Common.LogImpl("839190529", BA.NumberToString(width), 0);
        return "";
    }

    /**
     * Validation callback of the pref dialog, reached through the "Pref" listener. The checks
     * apply only while _i_validatemode is above 0. On failure the form scrolls to the faulty item
     * and false keeps the dialog open.
     */
    public boolean _pref_isvalid(Map data) throws Exception {
        if (_i_validatemode > 0) {
            if (BA.ObjectToString(data.GetDefault("Name", "")).equals("")) {
                // If scrolling to the Name item throws, the exception is only logged and
                // validation goes on to the TypDauer check instead of rejecting.
                try {
                    _prefdialog._scrolltoitemwitherror("Name");
                    return false;
                } catch (Exception e) {
                    ba.setLastException(e);
                    Common.LogImpl("839583752", BA.ObjectToString(Common.LastException(ba)), 0);
                }
            }
            // A leading "(" means the "(wählen)" placeholder is still selected, so no type or
            // duration was chosen.
            if (BA.ObjectToString(data.GetDefault("TypDauer", "")).startsWith("(")) {
                _prefdialog._scrolltoitemwitherror("TypDauer");
                return false;
            }
        }
        return true;
    }

    /**
     * Fire-and-forget: the call returns before any notice is dismissed, and no result is reported
     * back.
     */
    public void _sendmeldungsteuerungsnachricht(frmkalender._termintype termin,
            modx._kontakttypeplus kontakt, String text) throws Exception {
        new ResumableSub_SendMeldungSteuerungsnachricht(this, termin, kontakt, text).resume(ba, null);
    }

    /**
     * The "complete" result is -1 when no school is linked, false after a server error and true
     * after success.
     */
    public Common.ResumableSubWrapper _sendserverbericht(String mailAdr, String mailBody, String format) throws Exception {
        ResumableSub_SendServerBericht sub = new ResumableSub_SendServerBericht(this, mailAdr, mailBody, format);
        sub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), sub);
    }

    /**
     * Sets both auto-repeat periods on each initialized control. Controls that are not initialized
     * are skipped.
     */
    public String _setb4xplusminusrapidperiods(b4xplusminus[] controls, int period1, int period2) throws Exception {
        for (b4xplusminus control : controls) {
            if (control.IsInitialized()) {
                control._rapidperiod1 = period1;
                control._rapidperiod2 = period2;
            }
        }
        return "";
    }

    /**
     * Puts kontakt into the freshly loaded contact layout. It picks the type label, sets the
     * picker ranges, turns the stored time back into hour and minute, and selects the place. It
     * must run after LoadLayout and after _s_typen is set, since it indexes that array.
     */
    public String _setkontaktdialogviews(modx._kontakttypeplus kontakt, boolean neu, boolean neuWeitere)
            throws Exception {
        String[] typen = _s_typen;
        // The stored typ minus 2 is the label position, the reverse of
        // _kontaktdialogeingabeverarbeiten, and it is clamped to 0. New further entries always
        // preselect position 1 ("Weitere Zeit"), and positions past the end fall back to 0. For
        // example, typ 5 in the five-entry list gives position 3, "Kurs".
        int typIndex = kontakt.typ - 2;
        if (typIndex < 0) {
            typIndex = 0;
        }
        if (neuWeitere) {
            typIndex = 1;
        }
        int selectedTyp = typIndex >= typen.length ? 0 : typIndex;
        // This is main._cg's own array, so writing "-" at position 0 changes it for every other
        // user of that array.
        String[] tage = main._cg._s_wochentageshort;
        // index 0 means "no weekday"
        tage[0] = "-";
        _txtname._settext(kontakt.name);
        _setb4xplusminusrapidperiods(new b4xplusminus[]{_b4xplusminustyp, _b4xplusminustag, _b4xplusminusstunde,
                _b4xplusminusminute, _b4xplusminusdauer}, 500, 250);
        _pnltyp.setVisible(neu);
        _pnlaktiv.setVisible(!neu);
        _b4xplusminustyp._setstringitems(Common.ArrayToList(typen));
        _b4xplusminustyp._setselectedvalue(typen[selectedTyp]);
        _b4xswitchaktiv._setvalue(kontakt.aktiv);
        _b4xplusminustag._setstringitems(Common.ArrayToList(tage));
        // Hours run from 8 to 21. Minutes run from 0 to 55 in 5-minute steps, shown with two
        // digits. Durations run from 10 to 180 in 5-minute steps.
        _b4xplusminusstunde._setnumericrange(8.0, 21.0, 1.0);
        _b4xplusminusminute._formatter._getdefaultformat().MinimumIntegers = 2;
        _b4xplusminusminute._setnumericrange(0.0, 55.0, 5.0);
        _b4xplusminusdauer._setnumericrange(10.0, 180.0, 5.0);
        _fillorte(_cboorte);
        short wochentag = kontakt.wochentag;
        short zeit = kontakt.zeit;
        if (zeit == 0) {
            // default 13:00 in 5-minute steps
            zeit = 156;
        }
        // The weekday is used directly as an array index, so it must lie within the weekday array.
        _b4xplusminustag._setselectedvalue(tage[wochentag]);
        double zeitValue = zeit;
        // Reverses the 5-minute encoding. For example, 175 gives hour floor(175/12) = 14 and
        // minute 175 % 12 * 5 = 35.
        _b4xplusminusstunde._setselectedvalue(Common.Floor(zeitValue / 12.0));
        _b4xplusminusminute._setselectedvalue(zeit % 12 * 5);
        // Durations under 10 are replaced by the last student's duration or 30, through
        // _getdauerordefault.
        _b4xplusminusdauer._setselectedvalue(_getdauerordefault(kontakt.dauer));
        // The place is selected by name. When the name is not found (index -1), the first place is
        // preselected.
        _cboorte._setselectedindex(_cboorte._indexof(modg._getnamefromid(ba, kontakt.ortID)));
        if (_cboorte._getselectedindex() == -1) {
            _cboorte._setselectedindex(0);
        }
        // For new entries _kontaktdialogsetviewsvisible, called next, recalculates this visibility
        // from the selected type.
        _pnlunterricht.setVisible(_kontaktortzeitrelevant(kontakt));
        _kontaktdialogsetviewsvisible();
        // Existing entries show the active switch, so its label is brought up to date.
        if (!neu) {
            if (kontakt.typ == modg._itemype_schueler) {
                _pnlunterricht.setVisible(kontakt.dauer >= 5);
            }
            _kontaktdialogsetlblisaktiv();
        }
        return "";
    }

    /**
     * Draws a new ID between 100000000 and 999999999 through main._cg._getnewid, stores it as a
     * parameter of item itemId and returns it. ShowKontaktDialog uses it so that a further lesson
     * time shares the ID with its original entry.
     */
    public int _setpersid(int itemId) throws Exception {
        int persId = main._cg._getnewid("SpeeduleID", 100000000, 999999999);
        modx._updateitemparameter(ba, itemId, "SpeeduleID", persId);
        return persId;
    }

    /**
     * Appointments whose contact is neither a student nor typ 0 show neither data panel, only
     * label5. Otherwise type position 0 shows the first panel and any other position the second.
     */
    public String _setterminpanelvis(int index) throws Exception {
        if (_t_kontakt.typ != modg._itemype_schueler && _t_kontakt.typ != 0) {
            _pnltermindaten1.setVisible(false);
            _pnltermindaten2.setVisible(false);
            _label5.setVisible(true);
        } else {
            _pnltermindaten1.setVisible(index == 0);
            _pnltermindaten2.setVisible(index > 0);
        }
        return "";
    }

    /**
     * Fire-and-forget: the call returns at once, and the sub later selects the matching type and
     * confirms the appointment dialog.
     */
    public void _settermintyp(String txt) throws Exception {
        new ResumableSub_SetTermintyp(this, txt).resume(ba, null);
    }

    /**
     * Button i shows the short form of typen[i + offset], so typen needs at least buttons.length +
     * offset entries. ShowTerminDialog passes offset 1, so its three buttons cover types 1 to 3
     * and leave out type 0.
     */
    public String _settermintypbuttons(swiftbutton[] buttons, List typen, int offset) throws Exception {
        int last = buttons.length - 1;
        for (int i = 0; i <= last; i++) {
            buttons[i]._xlbl
                    .setText(BA.ObjectToCharSequence(modx._getterminshorttypstring(ba,
                    BA.ObjectToString(typen.Get(i + offset)))));
        }
        return "";
    }

    /**
     * Splits the server answer at modg._sep1. With nine or more fields only the ninth (index 8) is
     * shown; otherwise the whole response is shown.
     */
    public String _showerrormessage(String response) throws Exception {
        String[] parts = Regex.Split(BA.ObjectToString(modg._sep1), response);
        if (parts.length >= 9) {
            B4XViewWrapper.XUI.MsgboxAsync(ba, BA.ObjectToCharSequence(parts[8]),
                    BA.ObjectToCharSequence("Antwort vom Server"));
        } else {
            B4XViewWrapper.XUI.MsgboxAsync(ba, BA.ObjectToCharSequence(response),
                    BA.ObjectToCharSequence("Antwort vom Server"));
        }
        return "";
    }

    /**
     * Shows the HTML in the report web view with the three given captions. The "complete" result
     * is the dialog code.
     */
    public Common.ResumableSubWrapper _showhtml(String content, String ja, String nein, String cancel) throws Exception {
        ResumableSub_ShowHtml sub = new ResumableSub_ShowHtml(this, content, ja, nein, cancel);
        sub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), sub);
    }

    /**
     * Ja/Nein box with no cancel button. The "complete" result is the pressed button's code.
     */
    public Common.ResumableSubWrapper _showjaneindialog(String msg, String titel) throws Exception {
        ResumableSub_ShowJaNeinDialog sub = new ResumableSub_ShowJaNeinDialog(this, msg, titel);
        sub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), sub);
    }

    /**
     * itemId > 0 with neuTyp 0 edits that entry, and neuTyp > 0 creates a new one. When both are
     * set, the new entry is a further entry for itemId. The "complete" result is the saved entry's
     * ID, or 0.
     */
    public Common.ResumableSubWrapper _showkontaktdialog(int itemId, int neuTyp, boolean useTemp) throws Exception {
        ResumableSub_ShowKontaktDialog sub = new ResumableSub_ShowKontaktDialog(this, itemId, neuTyp, useTemp);
        sub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), sub);
    }

    /**
     * Fire-and-forget: the call returns while the report is still shown.
     */
    public void _showreportresult(String report, String emailAdr, String format) throws Exception {
        new ResumableSub_ShowReportResult(this, report, emailAdr, format).resume(ba, null);
    }

    /**
     * The "complete" result is the report text, or "" when the form is cancelled.
     */
    public Common.ResumableSubWrapper _showreportsdialog() throws Exception {
        ResumableSub_ShowReportsDialog sub = new ResumableSub_ShowReportsDialog(this);
        sub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), sub);
    }

    /**
     * The "complete" result is the dialog code. Changes are stored only after the positive button
     * (-1).
     */
    public Common.ResumableSubWrapper _showtermindialog(frmkalender._termintype termin) throws Exception {
        ResumableSub_ShowTerminDialog sub = new ResumableSub_ShowTerminDialog(this, termin);
        sub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), sub);
    }

    /**
     * A quick-type button passes its label text, which _settermintyp matches against the start of
     * each combo entry.
     */
    public String _swiftbutton_click() throws Exception {
        swiftbutton sender = (swiftbutton) Common.Sender(ba);
        if (_s_dialogmodus.equals("ShowTermin")) {
            _settermintyp(sender._xlbl.getText());
        }
        return "";
    }

    /**
     * The "complete" result is itemId after OK and 0 after cancel.
     */
    public Common.ResumableSubWrapper _updateitemdata(int itemId) throws Exception {
        ResumableSub_UpdateItemData sub = new ResumableSub_UpdateItemData(this, itemId);
        sub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), sub);
    }

    /**
     * The "complete" result is the number of places listed, or 0 when there are none.
     */
    public Common.ResumableSubWrapper _updateorte() throws Exception {
        ResumableSub_UpdateOrte sub = new ResumableSub_UpdateOrte(this);
        sub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), sub);
    }

    /**
     * Stores the sender so Common.Sender works in the handlers. It then returns SubNotFound, which
     * leaves the call to the runtime's lookup of the methods loaded into htSubs.
     */
    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }

    public String _b4xcombobox1_selectedindexchanged(int index) throws Exception {
        return "";
    }

    public String _b4xplusminus1_valuechanged(Object value) throws Exception {
        return "";
    }

    public String _b4xplusminusdauer_valuechanged(Object value) throws Exception {
        return "";
    }

    public String _b4xplusminuszeit_valuechanged(Object value) throws Exception {
        return "";
    }

    public void _complete(int result) throws Exception {}

    /**
     * The order matters. In the five-entry list the position plus 2 is the stored typ, and in the
     * two-entry list positions 0 and 1 choose duration 1 or 30.
     */
    public String[] _getkonaktdialogtypenarray(boolean neuWeitere) throws Exception {
        if (neuWeitere) {
            return new String[]{"Kontaktperson", "Weitere Zeit"};
        }
        return new String[]{"Ort", "Kontakt", "Sch\u00fcler", "Kurs", "Kursteilnehmer"};
    }

    public void _msgbox_result(int result) throws Exception {}

    /**
     * Decides whether the current place may still be used. It returns true while the place is
     * active, and also for the private place without a public ID. Otherwise it runs DeleteAll and
     * returns false. Like every state machine here, each resume call continues at the stored
     * state, and a WaitFor stores the state to resume at and returns until the awaited event
     * arrives in result.
     */
    public static class ResumableSub_CheckMusikschuleOK extends BA.ResumableSub {
        int _iplaceid = 0;
        int _anz = 0;
        dialogclassx parent;

        public ResumableSub_CheckMusikschuleOK(dialogclassx parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        _iplaceid = main._cg._i_placeid;
                        break;
                    case 1:
                        state = 12;
                        if (!modx._isitemaktive(ba, _iplaceid)) {
                            state = 3;
                        } else {
                            state = 11;
                        }
                        break;
                    case 3:
                        state = 4;
                        break;
                    case 4:
                        state = 9;
                        // The private place without a public ID is accepted as it is, without
                        // offering deletion.
                        if (_iplaceid == modg._placetyp_privat && modg._getpubid(ba, modg._placetyp_privat) == 0) {
                            state = 6;
                        }
                        break;
                    case 6:
                        state = 9;
                        Common.ReturnFromResumableSub(this, true);
                        return;
                    case 9:
                        state = 12;
                        // When DeleteAll finishes, state 13 stores its count and moves to state
                        // 12, which returns false.
                        Common.WaitFor("complete", ba, this, parent._deleteall());
                        state = 13;
                        return;
                    case 11:
                        state = 12;
                        Common.ReturnFromResumableSub(this, true);
                        return;
                    case 12:
                        state = -1;
                        Common.ReturnFromResumableSub(this, false);
                        return;
                    case 13:
                        state = 12;
                        _anz = (Integer) result[0];
                        Common.LogImpl("839518214", "DeleteAll_Click", 0);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Delegates to _confirmdialog2 with OK/"Abbruch" and no third button, then passes on its
     * result unchanged.
     */
    public static class ResumableSub_ConfirmDialog extends BA.ResumableSub {
        dialogclassx parent;
        String _msg;
        String _titel;

        public ResumableSub_ConfirmDialog(dialogclassx parent, String msg, String titel) {
            this.parent = parent;
            _msg = msg;
            _titel = titel;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        Common.WaitFor("complete", ba, this, parent._confirmdialog2(_msg, _titel, "OK", "Abbruch", ""));
                        state = 1;
                        return;
                    case 1:
                        state = -1;
                        Common.ReturnFromResumableSub(this, result[0]);
                        return;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Shows a message box with the three captions and no icon. The "msgbox_result" event resumes
     * at state 1 with the pressed button's code.
     */
    public static class ResumableSub_ConfirmDialog2 extends BA.ResumableSub {
        Object _sf = null;
        int _result = 0;
        dialogclassx parent;
        String _msg;
        String _titel;
        String _pos;
        String _cancel;
        String _neg;

        public ResumableSub_ConfirmDialog2(dialogclassx parent, String msg, String titel, String pos, String cancel,
                String neg) {
            this.parent = parent;
            _msg = msg;
            _titel = titel;
            _pos = pos;
            _cancel = cancel;
            _neg = neg;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = -1;
                        _sf = B4XViewWrapper.XUI.Msgbox2Async(ba, BA.ObjectToCharSequence(_msg),
                                BA.ObjectToCharSequence(_titel), _pos, _cancel, _neg,
                                (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                                        new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null));
                        // _sf is the message box object the wait is tied to, so only that box's
                        // result resumes this sub.
                        Common.WaitFor("msgbox_result", ba, this, _sf);
                        state = 1;
                        return;
                    case 1:
                        state = -1;
                        _result = (Integer) result[0];
                        Common.ReturnFromResumableSub(this, _result);
                        return;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Offers to delete everything that belongs to the current place, then the place itself, asking
     * separately each time.
     */
    public static class ResumableSub_DeleteAll extends BA.ResumableSub {
        int _iplaceid = 0;
        String _swhere = "";
        int _icount = 0;
        String _stitel = "";
        String _smsg = "";
        int _ipubid = 0;
        int _result = 0;
        int _iheute = 0;
        int _result2 = 0;
        dialogclassx parent;

        public ResumableSub_DeleteAll(dialogclassx parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        _iplaceid = modx._getplaceid(ba);
                        // The same WHERE clause limits the count and both bulk deletes to this
                        // place.
                        _swhere = " WHERE [PlaceID] = " + BA.NumberToString(_iplaceid);
                        _icount = modg._getdbint(ba, "SELECT Count(*) FROM Items" + _swhere);
                        _stitel = modg._getnamefromid(ba, _iplaceid) + " l\u00f6schen";
                        _smsg = "Die Schule wurde auf 'inaktiv' gesetzt. Nun wirklich alle "
                                + BA.NumberToString(_icount)
                                + " Eintr\u00e4ge (Sch\u00fcler, Kurse usw.) dieser Schule inkl. der Termine l\u00f6schen?";
                        _ipubid = modx._getschulepubid(ba, _iplaceid);
                        break;
                    case 1:
                        state = 6;
                        // Places linked to the server get their App-ID appended to the warning.
                        if (_ipubid > 0) {
                            state = 3;
                        }
                        break;
                    case 3:
                        state = 6;
                        _smsg = _smsg + "\n\nDer Account ist mit dem Server \u00fcber App-ID "
                                + modg._getidformated(ba, _ipubid) + " verbunden.";
                        break;
                    case 6:
                        state = 7;
                        break;
                    case 7:
                        state = 18;
                        if (_icount >= 0) {
                            state = 9;
                        }
                        break;
                    case 9:
                        state = 10;
                        Common.WaitFor("complete", ba, this, parent._showjaneindialog(_smsg, _stitel));
                        state = 19;
                        return;
                    case 10:
                        state = 17;
                        // Only -1 (Ja) deletes. Any other answer skips all deletion but still
                        // returns the count.
                        if (_result == -1) {
                            state = 12;
                        }
                        break;
                    case 12:
                        state = 13;
                        // Every item of the place is removed, but appointments only from today's
                        // day number on, so earlier appointments stay.
                        modg._sql1.ExecNonQuery("DELETE FROM Items" + _swhere);
                        _iheute = modh._getdaysfrom1970(ba, DateTime.getNow());
                        modg._sql1.ExecNonQuery("DELETE FROM Termine" + _swhere + " AND [Tag] >= "
                                + BA.NumberToString(_iheute));
                        Common.WaitFor("complete", ba, this,
                                parent._showjaneindialog("Nun auch die Schule selbst l\u00f6schen?",
                                "Eintr\u00e4ge gel\u00f6scht"));
                        state = 20;
                        return;
                    case 13:
                        state = 16;
                        // Only a second Ja removes the school entry itself and switches the app to
                        // the private place.
                        if (_result2 == -1) {
                            state = 15;
                        }
                        break;
                    case 15:
                        state = 16;
                        modg._sql1.ExecNonQuery("DELETE FROM Items WHERE [Typ] = "
                                + BA.NumberToString(modg._itemype_schule) + " AND [ID] = "
                                + BA.NumberToString(_iplaceid));
                        modx._setaktmusikschuleids(ba, modg._placetyp_privat);
                        break;
                    case 16:
                        state = 17;
                        break;
                    case 17:
                        state = 18;
                        break;
                    case 18:
                        state = -1;
                        // The count taken before deletion is returned on every path.
                        Common.ReturnFromResumableSub(this, _icount);
                        return;
                    case 19:
                        state = 10;
                        _result = (Integer) result[0];
                        break;
                    case 20:
                        state = 13;
                        _result2 = (Integer) result[0];
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Lists the inactive entries, lets the user tick some, confirms, and then deletes the ticked
     * Items rows one by one.
     */
    public static class ResumableSub_DeleteInaktiv extends BA.ResumableSub {
        BA.IterableList group8;
        int groupLen8;
        int index8;
        List _liinaktivuser = null;
        List _lidel = null;
        int _ianzdel = 0;
        Object _sf = null;
        int _result = 0;
        int _userid = 0;
        dialogclassx parent;

        public ResumableSub_DeleteInaktiv(dialogclassx parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        _liinaktivuser = new List();
                        // Covers courses, students and contacts of the current place with Status
                        // 0, sorted by name.
                        _liinaktivuser = modg._getkontaktlist(ba,
                                " AND PlaceID = " + BA.NumberToString(main._cg._i_placeid)
                                + " AND [Status] = 0 AND (Typ=" + BA.NumberToString(modg._itemype_kurs)
                                + " OR Typ=" + BA.NumberToString(modg._itemype_schueler)
                                + " OR Typ=" + BA.NumberToString(modg._itemype_kontakt) + ") ORDER BY Name");
                        Common.WaitFor("complete", ba, this,
                                parent._itemsselect(_liinaktivuser, "Inaktive",
                                "Die hier ausgew\u00e4hlten inaktiven Sch\u00fcler und Kurse k\u00f6nnen nun entg\u00fcltig gel\u00f6scht werden. Vorher sollte mit der Musikschule synchronisiert werden."));
                        state = 13;
                        return;
                    case 1:
                        state = 12;
                        // If nothing was ticked, the sub finishes without asking.
                        if (_ianzdel > 0) {
                            state = 3;
                        }
                        break;
                    case 3:
                        state = 4;
                        _sf = B4XViewWrapper.XUI.Msgbox2Async(ba,
                                BA.ObjectToCharSequence("Wirklich die gew\u00e4hlten "
                                + BA.NumberToString(_ianzdel) + " Eintr\u00e4ge l\u00f6schen?"),
                                BA.ObjectToCharSequence("Eintr\u00e4ge l\u00f6schen"), "OK", "Cancel", "",
                                (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                                        new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null));
                        Common.WaitFor("msgbox_result", ba, this, _sf);
                        state = 14;
                        return;
                    case 4:
                        state = 11;
                        // -1 (OK) deletes. Cancel skips the deletion but still returns the ticked
                        // count.
                        if (_result == -1) {
                            state = 6;
                        }
                        break;
                    case 6:
                        state = 7;
                        break;
                    case 7:
                        state = 10;
                        // States 15, 9 and 16 form the loop over the ticked IDs.
                        group8 = _lidel;
                        index8 = 0;
                        groupLen8 = group8.getSize();
                        state = 15;
                        break;
                    case 9:
                        state = 16;
                        // Only the Items row with that ID is deleted here.
                        modg._sql1.ExecNonQuery("DELETE FROM Items WHERE [ID] = " + BA.NumberToString(_userid));
                        break;
                    case 10:
                        state = 11;
                        B4XViewWrapper.XUI.MsgboxAsync(ba,
                                BA.ObjectToCharSequence("Eintr\u00e4ge wurden gel\u00f6scht"),
                                BA.ObjectToCharSequence("Aktion ausgef\u00fchrt"));
                        break;
                    case 11:
                        state = 12;
                        break;
                    case 12:
                        state = -1;
                        Common.ReturnFromResumableSub(this, _ianzdel);
                        return;
                    case 13:
                        state = 1;
                        _lidel = (List) result[0];
                        _ianzdel = _lidel.getSize();
                        break;
                    case 14:
                        state = 4;
                        _result = (Integer) result[0];
                        break;
                    case 15:
                        state = 10;
                        if (index8 < groupLen8) {
                            state = 9;
                            _userid = (int) BA.ObjectToNumber(group8.Get(index8));
                        }
                        break;
                    case 16:
                        state = 15;
                        index8++;
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Form-based entry creation and editing through the pref dialog. It builds the items, shows
     * them, turns the chosen options back into type, duration, weekday, time and place, and saves.
     * The result is the stored ID, or 0 on cancel.
     */
    public static class ResumableSub_InsertItemData extends BA.ResumableSub {
        int _iid = 0;
        int _ityp = 0;
        int _itag = 0;
        int _izeit = 0;
        int _idauer = 0;
        int _iplaceid = 0;
        int _iortid = 0;
        int _iappid = 0;
        int _ipersid = 0;
        String _sname = "";
        String _stitel = "";
        String[] _stimearray = null;
        Map _m = null;
        boolean _bneu = false;
        List _litypdauer = null;
        modx._kontakttypeplus _tk = null;
        preferencesdialog _pref = null;
        String _sinfo = "";
        int _result = 0;
        String _stypdauer = "";
        int _isel = 0;
        boolean _bkurs = false;
        dialogclassx parent;
        int _itemid;
        boolean _usetemp;

        public ResumableSub_InsertItemData(dialogclassx parent, int itemId, boolean useTemp) {
            this.parent = parent;
            _itemid = itemId;
            _usetemp = useTemp;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        _iid = 0;
                        _ityp = modg._itemype_schueler;
                        _itag = 0;
                        _izeit = 0;
                        _idauer = 0;
                        _iplaceid = main._cg._i_placeid;
                        _iortid = 0;
                        _iappid = 0;
                        _ipersid = 0;
                        _sname = "";
                        _stitel = "";
                        // Time options come from main._cg._gettimearray. The chosen position is
                        // turned back into a stored time further down.
                        _stimearray = main._cg._gettimearray(96, 264, 1);
                        _m = new Map();
                        // _m is the same Map wrapper as parent._mapdlg, which _initprefdialog
                        // re-initializes below. Values are put into it only after that.
                        _m = parent._mapdlg;
                        // itemId 0 means a new entry.
                        _bneu = _itemid == 0;
                        _litypdauer = new List();
                        _litypdauer = parent._gettypenunddauer(_bneu);
                        break;
                    case 1:
                        state = 6;
                        if (_bneu) {
                            state = 3;
                        } else {
                            state = 5;
                        }
                        break;
                    case 3:
                        state = 6;
                        _stitel = main._cg._getaktschulname();
                        break;
                    case 5:
                        state = 6;
                        // For an existing entry the name and both IDs are kept for the save at the
                        // end.
                        _tk = modx._getkontaktplus(ba, _itemid);
                        _sname = _tk.name;
                        _stitel = "f\u00fcr " + _sname;
                        _sname = _tk.name;
                        _ipersid = (int) _tk.persID;
                        _iappid = (int) _tk.pubID;
                        break;
                    case 6:
                        state = 7;
                        _pref = parent._initprefdialog(_stitel, Common.DipToCurrent(300));
                        // Switches on the Name and TypDauer checks of _pref_isvalid for this form.
                        parent._i_validatemode = 1;
                        break;
                    case 7:
                        state = 12;
                        if (_bneu) {
                            state = 9;
                        }
                        break;
                    case 9:
                        state = 12;
                        // Only new entries get a name field, and existing ones keep their stored
                        // name.
                        _pref._addtextitem("Name", "Name/Kursname");
                        break;
                    case 12:
                        state = 13;
                        _pref._addshortoptionsitem("TypDauer", "Typ oder Dauer", _litypdauer);
                        _pref._addseparator("Unterricht");
                        _sinfo = "Unterrichtsdaten:\nDie Eingabe kann auch sp\u00e4ter erfolgen. Diese Daten sind nur bei Sch\u00fclern oder Kursen relevant, also nur, wenn eine Unterrichtsdauer angegeben wurde.\n(Eingabefelder bitte scrollen)";
                        break;
                    case 13:
                        state = 18;
                        if (_bneu) {
                            state = 15;
                        }
                        break;
                    case 15:
                        state = 18;
                        _sinfo = _sinfo
                                + "\n\nAnsonsten \"Kontakt\" f\u00fcr privaten Eintrag (z.B. Kollegium), der nicht mit der Schule synchronisiert werden soll oder \"Kursteilnehmer\" w\u00e4hlen, um diese Person anschlie\u00dfend in einem hier angelegten Kurs einf\u00fcgen zu k\u00f6nnen.";
                        break;
                    case 18:
                        state = 19;
                        _pref._addexplanationitem("", "Was, wo, wann?", _sinfo);
                        break;
                    case 19:
                        state = 24;
                        if (_bneu) {
                            state = 21;
                        }
                        break;
                    case 21:
                        state = 24;
                        // Only new entries can be marked as a course.
                        _pref._addbooleanitem("IsKurs", "Ist ein Kurs");
                        break;
                    case 24:
                        state = 25;
                        _pref._addshortoptionsitem("Ort", "Ort", main._cg._getortnames());
                        _pref._addshortoptionsitem("Wochentag", "Wochentag",
                                Common.ArrayToList(main._cg._s_wochentage));
                        _pref._addshortoptionsitem("Zeit", "Zeit", Common.ArrayToList(_stimearray));
                        // Preselects the time option at position 61 before the dialog shows.
                        _m.Put("Zeit", _stimearray[61]);
                        break;
                    case 25:
                        state = 34;
                        // With useTemp and a stored template, _m is replaced by a copy of the last
                        // student form, including its time but without its name.
                        if (_usetemp && main._cg._map_temp.IsInitialized()) {
                            state = 27;
                        }
                        break;
                    case 27:
                        state = 28;
                        _m = parent._mapcopy(main._cg._map_temp);
                        break;
                    case 28:
                        state = 33;
                        if (_m.IsInitialized()) {
                            state = 30;
                        }
                        break;
                    case 30:
                        state = 33;
                        _m.Remove("Name");
                        break;
                    case 33:
                        state = 34;
                        break;
                    case 34:
                        state = 35;
                        Common.WaitFor("complete", ba, this, _pref._showdialog(_m, "OK", "CANCEL"));
                        state = 79;
                        return;
                    case 35:
                        state = 78;
                        // Only -1 (OK) saves. Any other result returns _iid 0.
                        if (_result == -1) {
                            state = 37;
                        }
                        break;
                    case 37:
                        state = 38;
                        break;
                    case 38:
                        state = 41;
                        if (_bneu) {
                            state = 40;
                        }
                        break;
                    case 40:
                        state = 41;
                        _sname = BA.ObjectToString(_m.GetDefault("Name", ""));
                        break;
                    case 41:
                        state = 42;
                        _stypdauer = BA.ObjectToString(_m.GetDefault("TypDauer", ""));
                        // Position of the chosen text in the list built by _gettypenunddauer.
                        _isel = main._cg._getselectedindex(_litypdauer, _stypdauer);
                        break;
                    case 42:
                        state = 73;
                        // Position 1 "Kontakt" stores a contact with duration 0, and position 2
                        // stores a student with duration 1. Any other position is a duration: p
                        // gives (p-1)*5, so "45 Min." at 10 gives 45.
                        if (_isel == 1) {
                            state = 44;
                        } else if (_isel == 2) {
                            state = 46;
                        } else {
                            state = 48;
                        }
                        break;
                    case 44:
                        state = 73;
                        _ityp = modg._itemype_kontakt;
                        break;
                    case 46:
                        state = 73;
                        _idauer = 1;
                        break;
                    case 48:
                        state = 49;
                        _idauer = (_isel - 1) * 5;
                        _bkurs = BA.ObjectToBoolean(_m.GetDefault("IsKurs", false));
                        break;
                    case 49:
                        state = 54;
                        if (_bkurs) {
                            state = 51;
                        }
                        break;
                    case 51:
                        state = 54;
                        _ityp = modg._itemype_kurs;
                        break;
                    case 54:
                        state = 55;
                        // Weekday position in the full weekday list, where 0 counts as no weekday.
                        _itag = main._cg._getselectedindex(Common.ArrayToList(main._cg._s_wochentage),
                                BA.ObjectToString(_m.GetDefault("Wochentag", "")));
                        // The time position is offset by 95. For example, the preselected position
                        // 61 gives 156. On B4i the value is then multiplied by 5.
                        _izeit = main._cg._getselectedindex(Common.ArrayToList(_stimearray),
                                BA.ObjectToString(_m.GetDefault("Zeit", ""))) + 95;
                        break;
                    case 55:
                        state = 60;
                        if (B4XViewWrapper.XUI.getIsB4i()) {
                            state = 57;
                        }
                        break;
                    case 57:
                        state = 60;
                        _izeit *= 5;
                        break;
                    case 60:
                        state = 61;
                        break;
                    case 61:
                        state = 66;
                        // A value of 95 or less is stored as no time. This is the first option, or
                        // -1 + 95 = 94 when nothing matched. The check runs after the B4i scaling.
                        if (_izeit <= 95) {
                            state = 63;
                        }
                        break;
                    case 63:
                        state = 66;
                        _izeit = 0;
                        break;
                    case 66:
                        state = 67;
                        break;
                    case 67:
                        state = 72;
                        // No weekday also clears the time.
                        if (_itag == 0) {
                            state = 69;
                        }
                        break;
                    case 69:
                        state = 72;
                        _izeit = 0;
                        break;
                    case 72:
                        state = 73;
                        // The place ID is looked up from the chosen place name. Kontakt and
                        // duration-1 entries skip this and keep place 0.
                        _iortid = main._cg._getidfromortname(BA.ObjectToString(_m.GetDefault("Ort", "")));
                        break;
                    case 73:
                        state = 74;
                        // The form map gets the derived values before modx._getkontaktplus2 builds
                        // a contact from it, and before it may be kept as the template.
                        _m.Put("Aktiv", true);
                        _m.Put("Typ", _ityp);
                        _m.Put("Dauer", _idauer);
                        _m.Put("lastchange", modx._getaktdatum(ba));
                        _tk = modx._getkontaktplus2(ba, _m);
                        break;
                    case 74:
                        state = 77;
                        // Only student forms become the template for the next useTemp call.
                        if (_usetemp && _ityp == modg._itemype_schueler) {
                            state = 76;
                        }
                        break;
                    case 76:
                        state = 77;
                        main._cg._map_temp = parent._mapcopy(_m);
                        break;
                    case 77:
                        state = 78;
                        // Saves through main._cg._insertorupdateitem, and _iid becomes the ID it
                        // returns.
                        _iid = main._cg._insertorupdateitem(0, _ityp, _iappid, _ipersid, _iplaceid, _iortid, _sname,
                                _idauer, _itag, _izeit, 0, 1, 0);
                        break;
                    case 78:
                        state = -1;
                        Common.ReturnFromResumableSub(this, _iid);
                        return;
                    case 79:
                        state = 35;
                        _result = (Integer) result[0];
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Course membership editor. It lists assigned participants (ticked), unassigned participants
     * and regular students (unticked), then applies only the ticks the user changed. The result is
     * the number of changes.
     */
    public static class ResumableSub_InsertToKurs extends BA.ResumableSub {
        BA.IterableList group52;
        int groupLen52;
        int index52;
        int _ianz = 0;
        String _sid = "";
        String _sname = "";
        boolean _baktiv = false;
        boolean _baktivalt = false;
        modx._kontakttypeplus _tkurs = null;
        List _li = null;
        Map _m = null;
        preferencesdialog _pref = null;
        SQL.ResultSetWrapper _rs = null;
        Map _m2 = null;
        int _result = 0;
        String _key = "";
        dialogclassx parent;
        String _kursid;

        public ResumableSub_InsertToKurs(dialogclassx parent, String kursId) {
            this.parent = parent;
            _kursid = kursId;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        _ianz = 0;
                        _sid = "";
                        _sname = "";
                        _baktiv = false;
                        _baktivalt = false;
                        // kursId is parsed as a number, so both "12" and "12.0" give 12.
                        _tkurs = modx._getkontaktplus(ba, (int) Double.parseDouble(_kursid));
                        _li = new List();
                        _li.Initialize();
                        _m = new Map();
                        _m.Initialize();
                        _pref = parent._initprefdialog(_tkurs.name, Common.PerYToCurrent(80.0F, ba));
                        _pref._settheme(_pref._theme_light);
                        parent._i_validatemode = 0;
                        _pref._addseparator(_tkurs.name);
                        _pref._addexplanationitem("", "Info",
                                "Listung aller bereits zugewiesener Kursteilnehmer, kann z.B. f\u00fcr Gruppennachrichten oder zur Anwesenheitskontrollen genutzt werden.");
                        _rs = new SQL.ResultSetWrapper();
                        // First section: people already in this course. They are ticked by putting
                        // true into the map.
                        _rs = modx._querysqlkursteilnehmer(ba, main._cg._i_placeid, (int) _tkurs.userID,
                                _tkurs.wochentag, _tkurs.zeit);
                        break;
                    case 1:
                        state = 8;
                        if (_rs.NextRow()) {
                            state = 3;
                        }
                        break;
                    case 3:
                        state = 4;
                        _sid = BA.NumberToString(_rs.GetInt("ID"));
                        _sname = _rs.GetString("Name");
                        break;
                    case 4:
                        state = 7;
                        // Names already listed in an earlier section are skipped, so each name
                        // appears once even when another row with that name has a different ID.
                        if (parent._isnotinlist(_li, _sname)) {
                            state = 6;
                        }
                        break;
                    case 6:
                        state = 7;
                        _pref._addbooleanitem(_sid, _sname);
                        _li.Add(_sname);
                        _m.Put(_sid, true);
                        break;
                    case 7:
                        state = 1;
                        break;
                    case 8: {
                        state = 9;
                        _rs.Close();
                        _pref._addseparator("Noch einteilbar");
                        _pref._addexplanationitem("", "Info",
                                "Zuvor angelegte Kursteilnehmer, also Sch\u00fcler ohne eigene Unterrichtsdauer, k\u00f6nnen dem Kurs hier hinzugef\u00fcgt werden.");
                        _rs = new SQL.ResultSetWrapper();
                        String[] args = new String[]{BA.NumberToString(main._cg._i_placeid)};
                        // Second section: active Typ 4 rows of this place with duration 0, no
                        // parent and no weekday or time. They start unticked.
                        _rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                                modg._sql1.ExecQuery2("SELECT * FROM Items WHERE [Typ]=4 AND [Status]>=1 AND [PlaceID] = ? AND [Dauer] = 0 AND [ParentID] = 0 AND [Wochentag] = 0 AND [Zeit] = 0 ORDER BY [Name]",
                                args));
                        break;
                    }
                    case 9:
                        state = 16;
                        if (_rs.NextRow()) {
                            state = 11;
                        }
                        break;
                    case 11:
                        state = 12;
                        _sid = BA.NumberToString(_rs.GetInt("ID"));
                        _sname = _rs.GetString("Name");
                        break;
                    case 12:
                        state = 15;
                        if (parent._isnotinlist(_li, _sname)) {
                            state = 14;
                        }
                        break;
                    case 14:
                        state = 15;
                        _pref._addbooleanitem(_sid, _sname);
                        _li.Add(_sname);
                        _m.Put(_sid, false);
                        break;
                    case 15:
                        state = 9;
                        break;
                    case 16: {
                        state = 17;
                        _rs.Close();
                        _pref._addseparator("Weitere Sch\u00fcler");
                        _pref._addexplanationitem("", "Info",
                                "Sch\u00fcler mit regul\u00e4rem Unterricht k\u00f6nnen hier ebenfalls diesem Kurs hinzugef\u00fcgt werden und m\u00fcssen daf\u00fcr nicht zuvor als Kurstzeilnehmer angelegt sein. Es wird dann automatisch ein weiterer Kursteilnehmer angelegt.");
                        _rs = new SQL.ResultSetWrapper();
                        String[] args = new String[]{BA.NumberToString(main._cg._i_placeid)};
                        // Third section: active Typ 4 rows of this place with their own lessons
                        // (duration of at least 5) and no parent. They start unticked.
                        _rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                                modg._sql1.ExecQuery2("SELECT * FROM Items WHERE [Status] >= 1 AND [Typ] = 4 AND [PlaceID] = ? AND [ParentID] = 0 AND [Dauer] >=5 ORDER BY [Name]",
                                args));
                        break;
                    }
                    case 17:
                        state = 24;
                        if (_rs.NextRow()) {
                            state = 19;
                        }
                        break;
                    case 19:
                        state = 20;
                        _sid = BA.NumberToString(_rs.GetInt("ID"));
                        _sname = _rs.GetString("Name");
                        break;
                    case 20:
                        state = 23;
                        if (parent._isnotinlist(_li, _sname)) {
                            state = 22;
                        }
                        break;
                    case 22:
                        state = 23;
                        _pref._addbooleanitem(_sid, _sname);
                        _li.Add(_sname);
                        _m.Put(_sid, false);
                        break;
                    case 23:
                        state = 17;
                        break;
                    case 24:
                        state = 25;
                        _rs.Close();
                        _m2 = new Map();
                        // Snapshot of the starting ticks. After OK, only keys whose value changed
                        // are acted on.
                        _m2 = parent._mapcopy(_m);
                        Common.WaitFor("complete", ba, this, _pref._showdialog(_m, "OK", "CANCEL"));
                        state = 43;
                        return;
                    case 25:
                        state = 42;
                        if (_result == -1) {
                            state = 27;
                        }
                        break;
                    case 27:
                        state = 28;
                        break;
                    case 28:
                        state = 41;
                        group52 = _m.Keys();
                        index52 = 0;
                        groupLen52 = group52.getSize();
                        state = 44;
                        break;
                    case 30:
                        state = 31;
                        _baktiv = BA.ObjectToBoolean(_m.GetDefault(_key, false));
                        _baktivalt = BA.ObjectToBoolean(_m2.GetDefault(_key, false));
                        break;
                    case 31:
                        state = 40;
                        // Unchanged keys are skipped, and each change counts once.
                        if (_baktiv != _baktivalt) {
                            state = 33;
                        }
                        break;
                    case 33:
                        state = 34;
                        _ianz++;
                        break;
                    case 34:
                        state = 39;
                        if (_baktiv) {
                            state = 36;
                        } else {
                            state = 38;
                        }
                        break;
                    case 36:
                        state = 39;
                        // Newly ticked IDs go to main._cg._updateorcopy together with the course.
                        // Unticked ones go to _deketekursteilnahme.
                        main._cg._updateorcopy((int) Double.parseDouble(_key), _tkurs);
                        break;
                    case 38:
                        state = 39;
                        main._cg._deketekursteilnahme((int) Double.parseDouble(_key));
                        break;
                    case 39:
                        state = 40;
                        break;
                    case 40:
                        state = 45;
                        break;
                    case 41:
                        state = 42;
                        break;
                    case 42:
                        state = -1;
                        // After Cancel nothing was counted, so 0 is returned.
                        Common.ReturnFromResumableSub(this, _ianz);
                        return;
                    case 43:
                        state = 25;
                        _result = (Integer) result[0];
                        break;
                    case 44:
                        state = 41;
                        if (index52 < groupLen52) {
                            state = 30;
                            _key = BA.ObjectToString(group52.Get(index52));
                        }
                        break;
                    case 45:
                        state = 44;
                        index52++;
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Generic multi-select. It shows one checkbox per contact and returns the userIDs, as strings,
     * of the boxes ticked after OK.
     */
    public static class ResumableSub_ItemsSelect extends BA.ResumableSub {
        BA.IterableList group14;
        BA.IterableList group7;
        int groupLen14;
        int groupLen7;
        int index14;
        int index7;
        Map _m = null;
        preferencesdialog _pref = null;
        frmkontakt._kontakttype _t = null;
        int _result = 0;
        List _liselected = null;
        String _key = "";
        boolean _baktiv = false;
        dialogclassx parent;
        List _li;
        String _titel;
        String _info;

        public ResumableSub_ItemsSelect(dialogclassx parent, List list, String titel, String info) {
            this.parent = parent;
            _li = list;
            _titel = titel;
            _info = info;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        _m = new Map();
                        _m.Initialize();
                        _pref = parent._initprefdialog(_titel, Common.PerYToCurrent(80.0F, ba));
                        _pref._settheme(_pref._theme_light);
                        parent._i_validatemode = 0;
                        break;
                    case 1:
                        state = 6;
                        // The info text is added only when it is not empty.
                        if (!_info.equals("")) {
                            state = 3;
                        }
                        break;
                    case 3:
                        state = 6;
                        _pref._addexplanationitem("", "Info", _info);
                        break;
                    case 6:
                        state = 7;
                        break;
                    case 7:
                        state = 10;
                        group7 = _li;
                        index7 = 0;
                        groupLen7 = group7.getSize();
                        state = 25;
                        break;
                    case 9:
                        state = 26;
                        // Each checkbox is keyed by the contact's userID. The map holds no value
                        // for these keys before the dialog.
                        _pref._addbooleanitem(BA.NumberToString(_t.userID), _t.name);
                        break;
                    case 10:
                        state = 11;
                        Common.WaitFor("complete", ba, this, _pref._showdialog(_m, "OK", "CANCEL"));
                        state = 27;
                        return;
                    case 11:
                        state = 24;
                        if (_result == -1) {
                            state = 13;
                        }
                        break;
                    case 13:
                        state = 14;
                        break;
                    case 14:
                        state = 23;
                        group14 = _m.Keys();
                        index14 = 0;
                        groupLen14 = group14.getSize();
                        state = 28;
                        break;
                    case 16:
                        state = 17;
                        _baktiv = BA.ObjectToBoolean(_m.GetDefault(_key, false));
                        break;
                    case 17:
                        state = 22;
                        if (_baktiv) {
                            state = 19;
                        }
                        break;
                    case 19:
                        state = 22;
                        // Only keys whose value is true after the dialog are collected.
                        _liselected.Add(_key);
                        break;
                    case 22:
                        state = 29;
                        break;
                    case 23:
                        state = 24;
                        break;
                    case 24:
                        state = -1;
                        Common.ReturnFromResumableSub(this, _liselected);
                        return;
                    case 25:
                        state = 10;
                        if (index7 < groupLen7) {
                            state = 9;
                            _t = (frmkontakt._kontakttype) group7.Get(index7);
                        }
                        break;
                    case 26:
                        state = 25;
                        index7++;
                        break;
                    case 27:
                        state = 11;
                        _result = (Integer) result[0];
                        // The result list is created whatever button was pressed, so Cancel
                        // returns an empty list.
                        _liselected = new List();
                        _liselected.Initialize();
                        break;
                    case 28:
                        state = 23;
                        if (index14 < groupLen14) {
                            state = 16;
                            _key = BA.ObjectToString(group14.Get(index14));
                        }
                        break;
                    case 29:
                        state = 28;
                        index14++;
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Exchanges the entries of the current place with the server. It sends places, students and
     * courses, applies the answer locally, lists the changes and asks whether to refresh the
     * calendar.
     */
    public static class ResumableSub_ItemsServerSynch extends BA.ResumableSub {
        int _iplaceid = 0;
        int _imusid = 0;
        String _smsg = "";
        int _result = 0;
        List _liout = null;
        String _srequest = "";
        serverclass _sc = null;
        String _sresponse = "";
        List _liin = null;
        List _lichange = null;
        Object _sf = null;
        dialogclassx parent;

        public ResumableSub_ItemsServerSynch(dialogclassx parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        _iplaceid = modx._getplaceid(ba);
                        _imusid = modg._getpubid(ba, _iplaceid);
                        break;
                    case 1:
                        state = 11;
                        // If either ID is missing and the current place is the private one, the
                        // private place and its public ID are used instead.
                        if (_imusid == 0 || _iplaceid == 0) {
                            state = 3;
                        }
                        break;
                    case 3:
                        state = 4;
                        break;
                    case 4:
                        state = 7;
                        if (modx._isprivateplaceid(ba, _iplaceid)) {
                            state = 6;
                        }
                        break;
                    case 6:
                        state = 7;
                        _iplaceid = modg._placetyp_privat;
                        _imusid = modg._getpubid(ba, _iplaceid);
                        break;
                    case 7:
                        state = 10;
                        // With still no ID, an explanation is shown and -2 is returned once it is
                        // closed.
                        if (_imusid == 0 || _iplaceid == 0) {
                            state = 9;
                        }
                        break;
                    case 9:
                        state = 10;
                        _smsg = "Es kann nur mit Accounts synchronisiert werden, die auch bei app-portal.example registriert sind.";
                        Common.WaitFor("complete", ba, this,
                                parent._confirmdialog2(_smsg, "Synchronisation nicht m\u00f6glich", "OK", "", ""));
                        state = 20;
                        return;
                    case 10:
                        state = 11;
                        break;
                    case 11:
                        state = 12;
                        _liout = new List();
                        // The outgoing list is corrected by modx before main._cg builds the
                        // request string from it.
                        _liout = main._cg._orteschuelerkursetolist(_iplaceid);
                        modx._itemskorrekturbeforesynch(ba, _liout);
                        _srequest = main._cg._getmsitemsrequeststring(_imusid, _liout);
                        break;
                    case 12:
                        state = 15;
                        // An empty request means no school link, so the sub shows a notice and
                        // finishes with -2.
                        if (_srequest.equals("")) {
                            state = 14;
                        }
                        break;
                    case 14:
                        state = 15;
                        B4XViewWrapper.XUI.MsgboxAsync(ba,
                                BA.ObjectToCharSequence("Aktuell mit keiner Musikschule verbunden."),
                                BA.ObjectToCharSequence("Synchronisation nicht m\u00f6glich"));
                        Common.ReturnFromResumableSub(this, -2);
                        return;
                    case 15:
                        state = 16;
                        _sc = new serverclass();
                        _sc._initialize(ba);
                        Common.WaitFor("complete", ba, this, _sc._getserverresponse(_srequest));
                        state = 21;
                        return;
                    case 16:
                        state = 19;
                        // Either error marker in the response ends the sub with -2 after the
                        // message is shown.
                        if (_sresponse.contains("Err_") || _sresponse.contains("Datainput-Error: ")) {
                            state = 18;
                        }
                        break;
                    case 18:
                        state = 19;
                        parent._showerrormessage(_sresponse);
                        Common.ReturnFromResumableSub(this, -2);
                        return;
                    case 19:
                        state = -1;
                        _liin = new List();
                        _liin = modx._verarbeiteitemsynchresponse(ba, _sresponse);
                        _lichange = new List();
                        // Applies the server's entries locally. The returned list of changed
                        // contacts feeds the log and the question text.
                        _lichange = main._cg._updateitemsfromserver(_liin, true);
                        Common.LogImpl("841746477", "ge\u00e4ndert: ", 0);
                        modx._kontaktelog(ba, _lichange);
                        _sf = B4XViewWrapper.XUI.Msgbox2Async(ba,
                                BA.ObjectToCharSequence(parent._getmsresponsetext(_lichange)),
                                BA.ObjectToCharSequence(main._cg._getaktschulname()), "Ja", "", "Nein",
                                (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                                        new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null));
                        Common.WaitFor("msgbox_result", ba, this, _sf);
                        state = 22;
                        return;
                    case 20:
                        state = 10;
                        _result = (Integer) result[0];
                        Common.ReturnFromResumableSub(this, -2);
                        return;
                    case 21:
                        state = 16;
                        _sresponse = (String) result[0];
                        break;
                    case 22:
                        state = -1;
                        _result = (Integer) result[0];
                        // Returns the answer to the calendar question: -1 for Ja, or the code of
                        // the other button.
                        Common.ReturnFromResumableSub(this, _result);
                        return;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Sends a report message about an appointment to the public ID of the appointment's place. It
     * shows a notice instead when there is no such ID, or when the ID is the user's own.
     */
    public static class ResumableSub_SendMeldungSteuerungsnachricht extends BA.ResumableSub {
        int _ipubplaceid = 0;
        int _result = 0;
        dialogclassx parent;
        frmkalender._termintype _tt;
        modx._kontakttypeplus _tk;
        String _text;

        public ResumableSub_SendMeldungSteuerungsnachricht(dialogclassx parent, frmkalender._termintype termin,
                modx._kontakttypeplus kontakt, String text) {
            this.parent = parent;
            _tt = termin;
            _tk = kontakt;
            _text = text;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        _ipubplaceid = modg._getpubid(ba, _tt.placeID);
                        break;
                    case 1:
                        state = 6;
                        // A missing public ID and the user's own ID each lead to a notice instead
                        // of sending.
                        if (_ipubplaceid == 0) {
                            state = 3;
                        } else if (_ipubplaceid == modg._i_mypubid) {
                            state = 5;
                        }
                        break;
                    case 3:
                        state = 6;
                        Common.WaitFor("complete", ba, this,
                                B4XViewWrapper.XUI.MsgboxAsync(ba,
                                BA.ObjectToCharSequence("Keine Kontalt-ID zum Senden der Meldung vorhanden."),
                                BA.ObjectToCharSequence("Keine App-ID")));
                        state = 7;
                        return;
                    case 5:
                        state = 6;
                        Common.WaitFor("complete", ba, this,
                                B4XViewWrapper.XUI.MsgboxAsync(ba,
                                BA.ObjectToCharSequence("Sie k\u00f6nnen keine Nachricht oder Meldung an sich selbst versenden."),
                                BA.ObjectToCharSequence("Eigener Account")));
                        state = 8;
                        return;
                    case 6:
                        state = -1;
                        // All fields travel as one array. Any "|" is removed from the note text so
                        // that character never reaches the payload.
                        modg._sendsteuerungsnachricht(ba, _ipubplaceid,
                                new String[]{"Meldung", BA.NumberToString(_ipubplaceid), BA.NumberToString(_tk.pubID),
                                BA.NumberToString(_tt.typ), BA.NumberToString(_tt.wochentag),
                                BA.NumberToString(_tt.tag), BA.NumberToString(_tt.zeit),
                                BA.NumberToString(_tt.userID), "", _text.replace("|", "")});
                        break;
                    case 7:
                    case 8:
                        // after the notice the message is not sent
                        state = 6;
                        _result = (Integer) result[0];
                        return;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Asks the server to e-mail a report for the school from the settings, and tells the user when
     * it was sent.
     */
    public static class ResumableSub_SendServerBericht extends BA.ResumableSub {
        int _imusid = 0;
        int _iplaceid = 0;
        char _sep1 = '\0';
        char _sep2 = '\0';
        String _srequest = "";
        serverclass _sc = null;
        String _sresponse = "";
        dialogclassx parent;
        String _mailadr;
        String _mailbody;
        String _format;

        public ResumableSub_SendServerBericht(dialogclassx parent, String mailAdr, String mailBody, String format) {
            this.parent = parent;
            _mailadr = mailAdr;
            _mailbody = mailBody;
            _format = format;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        // The school ID comes from the settings, and its local place is looked up
                        // from it. If either is missing, the sub ends with -1 without contacting
                        // the server.
                        _imusid = modg._getsettingmusikschulid(ba);
                        _iplaceid = modg._getidfrompubid(ba, _imusid);
                        break;
                    case 1:
                        state = 6;
                        if (_imusid == 0 || _iplaceid == 0) {
                            state = 3;
                        }
                        break;
                    case 3:
                        state = 6;
                        Common.ReturnFromResumableSub(this, -1);
                        return;
                    case 6:
                        state = 7;
                        _sep1 = modg._sep1;
                        _sep2 = modg._sep2;
                        // The fields are joined with sep1 and the request ends with sep2: start
                        // string, "sendReport", school ID, address, body, format.
                        _srequest = modg._getrequeststartstring(ba) + "sendReport" + BA.ObjectToString(_sep1)
                                + BA.NumberToString(_imusid) + BA.ObjectToString(_sep1) + _mailadr
                                + BA.ObjectToString(_sep1) + _mailbody + BA.ObjectToString(_sep1) + _format
                                + BA.ObjectToString(_sep2);
                        _sc = new serverclass();
                        _sc._initialize(ba);
                        Common.WaitFor("complete", ba, this, _sc._getserverresponse(_srequest));
                        state = 11;
                        return;
                    case 7:
                        state = 10;
                        // Only "Err_" counts as failure here. Any other response counts as sent.
                        if (_sresponse.contains("Err_")) {
                            state = 9;
                        }
                        break;
                    case 9:
                        state = 10;
                        parent._showerrormessage(_sresponse);
                        Common.ReturnFromResumableSub(this, false);
                        return;
                    case 10:
                        state = -1;
                        B4XViewWrapper.XUI.MsgboxAsync(ba,
                                BA.ObjectToCharSequence("Der Bericht wurde an " + _mailadr + " versendet."),
                                BA.ObjectToCharSequence("Unterrichts-Report"));
                        Common.ReturnFromResumableSub(this, true);
                        return;
                    case 11:
                        state = 7;
                        _sresponse = (String) result[0];
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Selects the combo entry for a quick-type button and then closes the appointment dialog as if
     * OK had been pressed.
     */
    public static class ResumableSub_SetTermintyp extends BA.ResumableSub {
        int limit2;
        int step2;
        int _i = 0;
        dialogclassx parent;
        String _txt;

        public ResumableSub_SetTermintyp(dialogclassx parent, String txt) {
            this.parent = parent;
            _txt = txt;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        // Waits before reading the combo, and resumes at state 9.
                        Common.Sleep(ba, this, 100);
                        state = 9;
                        return;
                    case 1:
                        state = 8;
                        step2 = 1;
                        limit2 = parent._cbotermintypen._getsize() - 1;
                        _i = 0;
                        state = 10;
                        break;
                    case 3:
                        state = 4;
                        break;
                    case 4:
                        state = 7;
                        // The loop does not stop at the first match, so the last entry starting
                        // with txt ends up selected.
                        if (parent._cbotermintypen._getitem(_i).startsWith(_txt)) {
                            state = 6;
                        }
                        break;
                    case 6:
                        state = 7;
                        parent._cbotermintypen._setselectedindex(_i);
                        break;
                    case 7:
                        state = 11;
                        break;
                    case 8:
                        state = -1;
                        // After a second pause the dialog is closed with -1, so ShowTerminDialog
                        // stores the appointment with the chosen type.
                        Common.Sleep(ba, this, 400);
                        state = 12;
                        return;
                    case 9:
                        state = 1;
                        break;
                    case 10:
                        state = 8;
                        if (step2 > 0 && _i <= limit2 || step2 < 0 && _i >= limit2) {
                            state = 3;
                        }
                        break;
                    case 11:
                        state = 10;
                        _i = _i + step2;
                        break;
                    case 12:
                        state = -1;
                        parent._dialog._close(-1);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Shows HTML in the report layout at 95% by 90% of the size from _getwith and _getheight.
     * LoadLayout has to come before _webcontent is used.
     */
    public static class ResumableSub_ShowHtml extends BA.ResumableSub {
        B4XViewWrapper _p = null;
        int _result = 0;
        dialogclassx parent;
        String _content;
        String _ja;
        String _nein;
        String _cancel;

        public ResumableSub_ShowHtml(dialogclassx parent, String content, String ja, String nein, String cancel) {
            this.parent = parent;
            _content = content;
            _ja = ja;
            _nein = nein;
            _cancel = cancel;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0: {
                        state = -1;
                        parent._dialog._initialize(ba, parent._rootpanel);
                        _p = new B4XViewWrapper();
                        _p = B4XViewWrapper.XUI.CreatePanel(ba, "");
                        double width = parent._getwith();
                        double height = parent._getheight();
                        _p.SetLayoutAnimated(0, 0, 0, (int) (width * 0.95), (int) (height * 0.9));
                        _p.LoadLayout("viewDlgReport", ba);
                        parent._webcontent.LoadHtml(_content);
                        Common.WaitFor("complete", ba, this, parent._dialog._showcustom(_p, _ja, _nein, _cancel));
                        state = 1;
                        return;
                    }
                    case 1:
                        state = -1;
                        _result = (Integer) result[0];
                        Common.ReturnFromResumableSub(this, _result);
                        return;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Ja/Nein message box with no cancel button. It returns the pressed button's code, where -1 is
     * Ja.
     */
    public static class ResumableSub_ShowJaNeinDialog extends BA.ResumableSub {
        Object _sf = null;
        int _result = 0;
        dialogclassx parent;
        String _msg;
        String _titel;

        public ResumableSub_ShowJaNeinDialog(dialogclassx parent, String msg, String titel) {
            this.parent = parent;
            _msg = msg;
            _titel = titel;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = -1;
                        _sf = B4XViewWrapper.XUI.Msgbox2Async(ba, BA.ObjectToCharSequence(_msg),
                                BA.ObjectToCharSequence(_titel), "Ja", "", "Nein",
                                (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                                        new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null));
                        Common.WaitFor("msgbox_result", ba, this, _sf);
                        state = 1;
                        return;
                    case 1:
                        state = -1;
                        _result = (Integer) result[0];
                        Common.ReturnFromResumableSub(this, _result);
                        return;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Contact dialog for editing an entry, creating one, or adding a contact person or further
     * lesson time to an entry. It shows the layout in a loop that repeats only after the negative
     * path, checks and normalizes the input, saves changed entries, and returns the entry's ID or
     * 0.
     */
    public static class ResumableSub_ShowKontaktDialog extends BA.ResumableSub {
        int _iid = 0;
        String _stitel = "";
        String _snegative = "";
        String[] _stage = null;
        boolean _bneu = false;
        boolean _bneuweitere = false;
        String[] _stypen = null;
        modx._kontakttypeplus _tk = null;
        B4XViewWrapper _p = null;
        boolean _bresult = false;
        int _result = 0;
        modx._kontakttypeplus _tk2 = null;
        int _anz = 0;
        dialogclassx parent;
        int _itemid;
        int _neutyp;
        boolean _usetemp;

        public ResumableSub_ShowKontaktDialog(dialogclassx parent, int itemId, int neuTyp, boolean useTemp) {
            this.parent = parent;
            _itemid = itemId;
            _neutyp = neuTyp;
            _usetemp = useTemp;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        // Puts the shared view handlers into contact mode.
                        parent._s_dialogmodus = "ShowKontakt";
                        _iid = 0;
                        _stitel = main._cg._getaktschulname();
                        _snegative = "Weiteres";
                        _stage = main._cg._s_wochentageshort;
                        // index 0 means "no weekday"
                        _stage[0] = "-";
                        // neuTyp > 0 means creation. With an itemId as well, the new entry is a
                        // further entry for that item.
                        _bneu = _neutyp > 0;
                        _bneuweitere = _bneu && _itemid > 0;
                        _stypen = parent._getkonaktdialogtypenarray(_bneuweitere);
                        // Publishing the type list on the parent sets the dialog mode used by the
                        // handlers.
                        parent._s_typen = _stypen;
                        break;
                    case 1:
                        state = 6;
                        if (_bneu) {
                            state = 3;
                        }
                        break;
                    case 3:
                        state = 6;
                        // New entries get no "Weiteres" button.
                        _snegative = "";
                        break;
                    case 6:
                        state = 7;
                        _tk = new modx._kontakttypeplus();
                        break;
                    case 7:
                        state = 37;
                        if (_itemid > 0) {
                            state = 9;
                        } else {
                            state = 20;
                        }
                        break;
                    case 9:
                        state = 10;
                        _tk = modx._getkontaktplus(ba, _itemid);
                        _stitel = _tk.name;
                        break;
                    case 10:
                        state = 13;
                        if (_bneuweitere) {
                            state = 12;
                        }
                        break;
                    case 12:
                        state = 13;
                        _stitel = "f\u00fcr " + _tk.name;
                        // A further entry starts from the original's data but with duration 0
                        // until its kind is chosen.
                        _tk.dauer = 0;
                        break;
                    case 13:
                        state = 18;
                        // A loaded entry with typ below 1 ends the dialog with 0 before anything
                        // is shown.
                        if (_tk.typ < 1) {
                            state = 15;
                        }
                        break;
                    case 15:
                        state = 18;
                        Common.ReturnFromResumableSub(this, 0);
                        return;
                    case 18:
                        state = 37;
                        break;
                    case 20:
                        state = 21;
                        _tk.Initialize();
                        break;
                    case 21:
                        state = 26;
                        // A new entry needs a type of at least 2, the lowest value that position +
                        // 2 produces.
                        if (_neutyp < 2) {
                            state = 23;
                        }
                        break;
                    case 23:
                        state = 26;
                        Common.ReturnFromResumableSub(this, 0);
                        return;
                    case 26:
                        state = 27;
                        _tk.typ = (short) _neutyp;
                        break;
                    case 27:
                        state = 36;
                        // With useTemp, a new student takes the last student's duration when that
                        // is a lesson duration (at least 5).
                        if (_usetemp && main._cg._t_tempkontakt.IsInitialized) {
                            state = 29;
                        }
                        break;
                    case 29:
                        state = 30;
                        break;
                    case 30:
                        state = 35;
                        if (_tk.typ == modg._itemype_schueler && main._cg._t_tempkontakt.dauer >= 5) {
                            state = 32;
                        }
                        break;
                    case 32:
                        state = 35;
                        _tk.dauer = main._cg._t_tempkontakt.dauer;
                        break;
                    case 35:
                        state = 36;
                        break;
                    case 36:
                        state = 37;
                        break;
                    case 37: {
                        state = 38;
                        // From here on _t_kontakt and _tk are the same object.
                        parent._t_kontakt = _tk;
                        parent._dialog._initialize(ba, parent._rootpanel);
                        _p = new B4XViewWrapper();
                        _p = B4XViewWrapper.XUI.CreatePanel(ba, "");
                        double width = parent._rootpanel.getWidth();
                        // The panel is 90% of the root width and 240dip high. LoadLayout must come
                        // before _setkontaktdialogviews, which fills the layout's views.
                        _p.SetLayoutAnimated(300, 0, 0, (int) (width * 0.9), Common.DipToCurrent(240));
                        _p.LoadLayout("viewDlgKontaktdaten", ba);
                        parent._dialog._title = _stitel;
                        parent._dialog._putattop = true;
                        parent._setkontaktdialogviews(_tk, _bneu, _bneuweitere);
                        // _bresult false makes state 38 show the dialog. It is set true after each
                        // answer and reset only on the negative path, so only that path shows the
                        // dialog again.
                        _bresult = false;
                        break;
                    }
                    case 38:
                        state = 92;
                        if (!_bresult) {
                            state = 40;
                        }
                        break;
                    case 40:
                        state = 41;
                        Common.WaitFor("complete", ba, this,
                                parent._dialog._showcustom(_p, "Ok", _snegative, "Cancel"));
                        state = 93;
                        return;
                    case 41:
                        state = 91;
                        // -1 saves the input. -2, from "Weiteres" or the places link, opens a
                        // sub-dialog and then shows this dialog again. Any other result ends the
                        // loop.
                        if (_result == -1) {
                            state = 43;
                        } else if (_result == -2) {
                            state = 84;
                        }
                        break;
                    case 43:
                        state = 44;
                        // _tk2 is the same object as _tk, not a copy, so the edits also change the
                        // loaded contact.
                        _tk2 = _tk;
                        break;
                    case 44:
                        state = 82;
                        // An empty name leads to a notice, and the dialog ends without saving.
                        if (parent._kontaktdialogeingabeverarbeiten(_tk2, _bneu)) {
                            state = 46;
                        } else {
                            state = 81;
                        }
                        break;
                    case 46:
                        state = 47;
                        parent._correctkontakt(_tk2, _bneu);
                        break;
                    case 47:
                        state = 74;
                        // Only entries that modx reports as changed are stored. Otherwise a notice
                        // is shown.
                        if (modx._iskontaktdirty(ba, _tk2)) {
                            state = 49;
                        } else {
                            state = 73;
                        }
                        break;
                    case 49:
                        state = 50;
                        _tk2.lastchange = modx._getaktdatum(ba);
                        break;
                    case 50:
                        state = 55;
                        if (_tk2.typ == modg._itemype_kurs) {
                            state = 52;
                        }
                        break;
                    case 52:
                        state = 55;
                        // Saving a course passes its weekday, time, place and change date on to
                        // its participants.
                        main._cg._updatekursteilnehmer((int) _tk2.userID, _tk2.wochentag, _tk2.zeit, _tk2.ortID,
                                (int) _tk2.lastchange);
                        break;
                    case 55:
                        state = 56;
                        break;
                    case 56:
                        state = 71;
                        if (_bneuweitere) {
                            state = 58;
                        }
                        break;
                    case 58:
                        state = 59;
                        break;
                    case 59:
                        state = 70;
                        // For further entries the duration decides the link. A contact person
                        // (duration 1) gets the original as parent and no persID. An extra lesson
                        // time (at least 5) keeps the original's persID, and one is created on the
                        // original if it has none.
                        if (_tk2.dauer == 1) {
                            state = 61;
                        } else if (_tk2.dauer >= 5) {
                            state = 63;
                        }
                        break;
                    case 61:
                        state = 70;
                        _tk2.parentID = _itemid;
                        _tk2.persID = 0L;
                        break;
                    case 63:
                        state = 64;
                        break;
                    case 64:
                        state = 69;
                        if (_tk2.persID == 0L) {
                            state = 66;
                        }
                        break;
                    case 66:
                        state = 69;
                        _tk2.persID = parent._setpersid(_itemid);
                        break;
                    case 69:
                        state = 70;
                        break;
                    case 70:
                        state = 71;
                        break;
                    case 71:
                        state = 74;
                        // For new entries _correctkontakt reset userID to 0. The ID returned by
                        // _insertorupdateitem2 is kept.
                        _tk2.userID = main._cg._insertorupdateitem2(_tk2);
                        break;
                    case 73:
                        state = 74;
                        B4XViewWrapper.XUI.MsgboxAsync(ba, BA.ObjectToCharSequence("Es wurde nichts ge\u00e4ndert"),
                                BA.ObjectToCharSequence("Eintrag unver\u00e4ndert"));
                        break;
                    case 74:
                        state = 79;
                        // Every student handled here, saved or unchanged, becomes the template for
                        // the next useTemp call.
                        if (_tk2.typ == modg._itemype_schueler) {
                            state = 76;
                        }
                        break;
                    case 76:
                        state = 79;
                        main._cg._t_tempkontakt = _tk2;
                        break;
                    case 79:
                        state = 82;
                        _iid = (int) _tk2.userID;
                        break;
                    case 81:
                        state = 82;
                        B4XViewWrapper.XUI.MsgboxAsync(ba,
                                BA.ObjectToCharSequence("Es muss ein Name angegeben werden"),
                                BA.ObjectToCharSequence("Eintrag nicht m\u00f6glich"));
                        break;
                    case 82:
                        state = 91;
                        break;
                    case 84:
                        state = 85;
                        _bresult = false;
                        break;
                    case 85:
                        state = 90;
                        // The places link is recognized by its flag, which is cleared before the
                        // place editor opens. Otherwise "Weiteres" opens the local-data form for
                        // the item, and that form's result (itemId or 0) becomes the return value.
                        if (parent._b_showortliste) {
                            state = 87;
                        } else {
                            state = 89;
                        }
                        break;
                    case 87:
                        state = 90;
                        parent._b_showortliste = false;
                        Common.WaitFor("complete", ba, this, parent._updateorte());
                        state = 94;
                        return;
                    case 89:
                        state = 90;
                        Common.WaitFor("complete", ba, this, parent._updateitemdata(_itemid));
                        state = 95;
                        return;
                    case 90:
                        state = 91;
                        break;
                    case 91:
                        state = 38;
                        break;
                    case 92:
                        state = -1;
                        // Returns _iid, which is the saved entry's ID, the local-data form's
                        // result, or 0.
                        Common.ReturnFromResumableSub(this, _iid);
                        return;
                    case 93:
                        state = 41;
                        _result = (Integer) result[0];
                        _bresult = true;
                        break;
                    case 94:
                        state = 90;
                        _anz = (Integer) result[0];
                        break;
                    case 95:
                        state = 90;
                        _iid = (Integer) result[0];
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Shows a generated report at 90% by 85% of the usable size. "Senden" (-1) passes it to
     * _sendserverbericht without waiting for the send to finish.
     */
    public static class ResumableSub_ShowReportResult extends BA.ResumableSub {
        B4XViewWrapper _p = null;
        int _result = 0;
        dialogclassx parent;
        String _report;
        String _emailadr;
        String _format;

        public ResumableSub_ShowReportResult(dialogclassx parent, String report, String emailAdr, String format) {
            this.parent = parent;
            _report = report;
            _emailadr = emailAdr;
            _format = format;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0: {
                        state = 1;
                        parent._dialog._initialize(ba, parent._rootpanel);
                        _p = new B4XViewWrapper();
                        _p = B4XViewWrapper.XUI.CreatePanel(ba, "");
                        double width = parent._getwith();
                        double height = parent._getheight();
                        _p.SetLayoutAnimated(0, 0, 0, (int) (width * 0.9), (int) (height * 0.85));
                        _p.LoadLayout("viewDlgReport", ba);
                        parent._webcontent.LoadHtml(_report);
                        Common.WaitFor("complete", ba, this, parent._dialog._showcustom(_p, "Senden", "", "Cancel"));
                        state = 5;
                        return;
                    }
                    case 1:
                        state = 4;
                        if (_result == -1) {
                            state = 3;
                        }
                        break;
                    case 3:
                        state = 4;
                        parent._sendserverbericht(_emailadr, _report, _format);
                        break;
                    case 4:
                        state = -1;
                        break;
                    case 5:
                        state = 1;
                        _result = (Integer) result[0];
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Report export. It loads the report form from the app's assets, reads the chosen options,
     * works out a month range, creates the report through modx and shows it for sending.
     */
    public static class ResumableSub_ShowReportsDialog extends BA.ResumableSub {
        String _sreport = "";
        Map _m = null;
        preferencesdialog _pref = null;
        int _result = 0;
        String _smail = "";
        String _sformat = "";
        String _szeitspanne = "";
        boolean _bmitkt = false;
        boolean _bmitpriv = false;
        boolean _bmitstatistik = false;
        boolean _bmitmsg = false;
        int _imonthback = 0;
        long _inow = 0L;
        int _ijahrbis = 0;
        int _imonatbis = 0;
        int _ijahrvon = 0;
        int _imonatvon = 0;
        int _ivon = 0;
        int _ibis = 0;
        dialogclassx parent;

        public ResumableSub_ShowReportsDialog(dialogclassx parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        _sreport = "";
                        _m = new Map();
                        _m.Initialize();
                        parent._mapdlg = _m;
                        _pref = parent._initprefdialog("Report", Common.PerYToCurrent(80.0F, ba));
                        // The form items come from the asset AAReports.json, whose item keys must
                        // match the keys read below.
                        _pref._loadfromjson(File.ReadString(File.getDirAssets(), "AAReports.json"));
                        // Prefills the address from the stored setting.
                        _m.Put("email", modg._getsetting(ba, "MyEmail"));
                        Common.WaitFor("complete", ba, this, _pref._showdialog(_m, "OK", "CANCEL"));
                        state = 25;
                        return;
                    case 1:
                        state = 24;
                        // Only -1 (OK) creates a report. Cancel returns "".
                        if (_result == -1) {
                            state = 3;
                        }
                        break;
                    case 3:
                        state = 4;
                        _smail = BA.ObjectToString(_m.GetDefault("email", ""));
                        _sformat = BA.ObjectToString(_m.GetDefault("format", ""));
                        _szeitspanne = BA.ObjectToString(_m.GetDefault("zeitspanne", ""));
                        _bmitkt = BA.ObjectToBoolean(_m.GetDefault("kursteilnehmer", false));
                        _bmitkt = BA.ObjectToBoolean(_m.GetDefault("kursteilnehmer", false));
                        _bmitpriv = BA.ObjectToBoolean(_m.GetDefault("privat", false));
                        _bmitkt = BA.ObjectToBoolean(_m.GetDefault("kursteilnehmer", false));
                        _bmitstatistik = BA.ObjectToBoolean(_m.GetDefault("statistik", false));
                        _bmitmsg = BA.ObjectToBoolean(_m.GetDefault("msg", false));
                        // By default the period reaches one month back and ends at the current
                        // month.
                        _imonthback = 1;
                        _inow = DateTime.getNow();
                        _ijahrbis = DateTime.GetYear(_inow);
                        _imonatbis = DateTime.GetMonth(_inow);
                        break;
                    case 4:
                        state = 19;
                        // Each period name fixes the end month and how many months the period
                        // reaches back. Text not in the list keeps the defaults, which give the
                        // same range as "letzter Monat".
                        switch (BA.switchObjectToInt(_szeitspanne, "aktueller Monat",
                                "letzter Monat", "vorletzter Monat", "letzte drei Monate", "Seit Schulbeginn")) {
                            case 0:
                                state = 6;
                                break;
                            case 1:
                                state = 12;
                                break;
                            case 2:
                                state = 14;
                                break;
                            case 3:
                                state = 16;
                                break;
                            case 4:
                                state = 18;
                                break;
                            default:
                                break;
                        }
                        break;
                    case 6:
                        state = 7;
                        // For "aktueller Monat" the end moves to next month, wrapping 12 to 1 of
                        // the following year, so the range covers the current month.
                        _imonatbis++;
                        break;
                    case 7:
                        state = 10;
                        if (_imonatbis == 13) {
                            state = 9;
                        }
                        break;
                    case 9:
                        state = 10;
                        _imonatbis = 1;
                        _ijahrbis++;
                        break;
                    case 10:
                        state = 19;
                        break;
                    case 12:
                        state = 19;
                        _imonatbis -= 0;
                        break;
                    case 14:
                        state = 19;
                        // For "vorletzter Monat" the end moves back one month. For example, month
                        // 1 becomes month 12 of the previous year.
                        _imonatbis--;
                        if (_imonatbis < 1) {
                            _imonatbis += 12;
                            _ijahrbis--;
                        }
                        break;
                    case 16:
                        state = 19;
                        _imonthback = 3;
                        break;
                    case 18:
                        state = 19;
                        // "Seit Schulbeginn" reaches six months back from the current month.
                        _imonthback = 6;
                        break;
                    case 19:
                        state = 20;
                        _ijahrvon = _ijahrbis;
                        // The start month is the end month minus the months back, moved into the
                        // previous year when it falls below 1. For example, end month 2 with 3
                        // back gives 11 of the previous year.
                        _imonatvon = _imonatbis - _imonthback;
                        break;
                    case 20:
                        state = 23;
                        if (_imonatvon < 1) {
                            state = 22;
                        }
                        break;
                    case 22:
                        state = 23;
                        _imonatvon += 12;
                        _ijahrvon--;
                        break;
                    case 23:
                        state = 24;
                        // Both bounds are the first day of their month, turned into day numbers by
                        // modh._getdaysfrom1970. The end is the first day after the period.
                        _ivon = modh._getdaysfrom1970(ba, dateutils._setdate(ba, _ijahrvon, _imonatvon, 1));
                        _ibis = modh._getdaysfrom1970(ba, dateutils._setdate(ba, _ijahrbis, _imonatbis, 1));
                        _sreport = modx._createreport(ba, _sformat, _smail, _ivon, _ibis, 0, 0, 0,
                                _bmitpriv, _bmitkt, _bmitstatistik, _bmitmsg);
                        // The report is shown without waiting, so its text is returned while that
                        // dialog is still open.
                        parent._showreportresult(_sreport, _smail, _sformat);
                        break;
                    case 24:
                        state = -1;
                        Common.ReturnFromResumableSub(this, _sreport);
                        return;
                    case 25:
                        state = 1;
                        _result = (Integer) result[0];
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Appointment dialog. It splits the stored type into base and status, shows the type combo,
     * time pickers and note switches, and after OK writes type, note, duration and time back, then
     * deletes or updates the appointment.
     */
    public static class ResumableSub_ShowTerminDialog extends BA.ResumableSub {
        modx._kontakttypeplus _tk = null;
        int _ikontakttyp = 0;
        int _iterminstatus = 0;
        int _itermintypbasis = 0;
        String _stitel = "";
        List _litypen = null;
        String _swhere = "";
        B4XViewWrapper _p = null;
        int _result = 0;
        String _stext = "";
        int _ihour = 0;
        int _iminute = 0;
        boolean _bdelete = false;
        dialogclassx parent;
        frmkalender._termintype _t;

        public ResumableSub_ShowTerminDialog(dialogclassx parent, frmkalender._termintype termin) {
            this.parent = parent;
            _t = termin;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        parent._s_dialogmodus = "ShowTermin";
                        // The appointment's contact also drives _setterminpanelvis through
                        // _t_kontakt.
                        _tk = modx._getkontaktplus(ba, _t.userID);
                        parent._t_kontakt = _tk;
                        _ikontakttyp = _tk.typ;
                        break;
                    case 1:
                        state = 6;
                        // UserIDs from 1 to 999 are stored with contact type 0 when the
                        // appointment is updated.
                        if (_t.userID > 0 && _t.userID < 1000) {
                            state = 3;
                        }
                        break;
                    case 3:
                        state = 6;
                        _ikontakttyp = 0;
                        break;
                    case 6:
                        state = 7;
                        _iterminstatus = 0;
                        _itermintypbasis = 0;
                        _stitel = _t.name;
                        break;
                    case 7:
                        state = 12;
                        // Types below 100 are plain status codes. From 100 up, the last digit is
                        // the status and the rest the base, so 123 gives status 3 and base 120.
                        if (_t.typ < 100) {
                            state = 9;
                        } else {
                            state = 11;
                        }
                        break;
                    case 9:
                        state = 12;
                        _iterminstatus = _t.typ;
                        break;
                    case 11:
                        state = 12;
                        _iterminstatus = _t.typ % 10;
                        _itermintypbasis = _t.typ - _iterminstatus;
                        break;
                    case 12: {
                        state = 13;
                        _litypen = new List();
                        _litypen = parent._gettermintypen(_itermintypbasis);
                        _swhere = modx._getterminwhere(ba, _t);
                        parent._dialog._initialize(ba, parent._rootpanel);
                        _p = new B4XViewWrapper();
                        _p = B4XViewWrapper.XUI.CreatePanel(ba, "");
                        double width = parent._rootpanel.getWidth();
                        _p.SetLayoutAnimated(0, 0, 0, (int) (width * 0.9), Common.DipToCurrent(220));
                        _p.LoadLayout("viewDlgTermindaten", ba);
                        parent._dialog._title = _stitel;
                        parent._dialog._putattop = true;
                        // Both data panels get the same top, so only the one made visible is seen.
                        parent._pnltermindaten1.setTop(parent._pnltermindaten2.getTop());
                        parent._cbotermintypen._setitems(_litypen);
                        // The stored status preselects the combo position.
                        parent._cbotermintypen._setselectedindex(_iterminstatus);
                        parent._setterminpanelvis(parent._cbotermintypen._getselectedindex());
                        parent._settermintypbuttons(new swiftbutton[]{parent._swiftbutton1,
                                parent._swiftbutton2, parent._swiftbutton3}, _litypen, 1);
                        break;
                    }
                    case 13:
                        state = 18;
                        // Only appointments with a duration get the time pickers, set up with the
                        // same ranges as in the contact dialog. Others hide the time panel.
                        if (_t.dauer > 0) {
                            state = 15;
                        } else {
                            state = 17;
                        }
                        break;
                    case 15: {
                        state = 18;
                        parent._b4xplusminusstunde._setnumericrange(8.0, 21.0, 1.0);
                        parent._b4xplusminusminute._formatter._getdefaultformat().MinimumIntegers = 2;
                        parent._b4xplusminusminute._setnumericrange(0.0, 55.0, 5.0);
                        double zeit = _t.zeit;
                        // Reverses the 5-minute encoding. For example, 109 gives hour 9 and minute
                        // 109 % 12 * 5 = 5.
                        parent._b4xplusminusstunde._setselectedvalue(Common.Floor(zeit / 12.0));
                        parent._b4xplusminusminute._setselectedvalue(_t.zeit % 12 * 5);
                        parent._b4xplusminusdauer._setnumericrange(10.0, 180.0, 5.0);
                        parent._b4xplusminusdauer._setselectedvalue(_t.dauer);
                        break;
                    }
                    case 17:
                        state = 18;
                        parent._pnlzeit.setVisible(false);
                        break;
                    case 18:
                        state = 19;
                        Common.WaitFor("complete", ba, this,
                                parent._dialog._showcustom(_p, "Ok", "Daten/Nachricht", "Cancel"));
                        state = 48;
                        return;
                    case 19:
                        state = 47;
                        // Only OK saves. "Daten/Nachricht" and Cancel just return their code to
                        // the caller.
                        if (_result == -1) {
                            state = 21;
                        }
                        break;
                    case 21:
                        state = 22;
                        // The new type is the base plus the chosen combo position, the reverse of
                        // the split above.
                        _t.typ = _itermintypbasis + parent._cbotermintypen._getselectedindex();
                        _stext = parent._ftxtbemerkung._gettext();
                        break;
                    case 22:
                        state = 31;
                        // An empty note leaves the stored note unchanged.
                        if (!_stext.equals("")) {
                            state = 24;
                        }
                        break;
                    case 24:
                        state = 25;
                        break;
                    case 25:
                        state = 30;
                        // With the private switch on, the note gets the marker unless it already
                        // has it. Otherwise the send switch sends the note to the school. The two
                        // switches exclude each other through _b4xswitch_valuechanged.
                        if (parent._b4xswitch1._getvalue() && !_stext.startsWith("-")) {
                            state = 27;
                            break;
                        }
                        if (parent._b4xswitch2._getvalue()) {
                            state = 29;
                        }
                        break;
                    case 27:
                        state = 30;
                        // a leading "-" marks a private note
                        _stext = "-" + _stext;
                        break;
                    case 29:
                        state = 30;
                        // The note is sent as typed without waiting, and it is stored in notiz as
                        // well.
                        parent._sendmeldungsteuerungsnachricht(_t, _tk, _stext);
                        break;
                    case 30:
                        state = 31;
                        _t.notiz = _stext;
                        break;
                    case 31:
                        state = 34;
                        // Duration and time are read back only when the appointment had a
                        // duration. For example, 9:05 gives 9*12 + 5/5 = 109.
                        if (_t.dauer > 0) {
                            state = 33;
                        }
                        break;
                    case 33: {
                        state = 34;
                        _t.dauer = (int) BA.ObjectToNumber(parent._b4xplusminusdauer._getselectedvalue());
                        _ihour = (int) BA.ObjectToNumber(parent._b4xplusminusstunde._getselectedvalue());
                        _iminute = (int) BA.ObjectToNumber(parent._b4xplusminusminute._getselectedvalue());
                        double hourSteps = _ihour * 12;
                        double minuteValue = _iminute;
                        _t.zeit = (int) (hourSteps + minuteValue / 5.0);
                        break;
                    }
                    case 34:
                        state = 35;
                        _bdelete = parent._b4xswitch3._getvalue();
                        break;
                    case 35:
                        state = 46;
                        // With the delete switch on, only appointments with a base above 100 are
                        // deleted. Others get an explanation and are neither deleted nor updated.
                        if (_bdelete) {
                            state = 37;
                        } else {
                            state = 45;
                        }
                        break;
                    case 37:
                        state = 38;
                        break;
                    case 38:
                        state = 43;
                        if (_itermintypbasis > 100) {
                            state = 40;
                        } else {
                            state = 42;
                        }
                        break;
                    case 40:
                        state = 43;
                        main._cg._deletetermin(_swhere);
                        break;
                    case 42:
                        state = 43;
                        B4XViewWrapper.XUI.MsgboxAsync(ba,
                                BA.ObjectToCharSequence("Nur ein manuell (\u00fcber '+') eingetragener Termin kann gel\u00f6scht werden. Automatisch eingetragene Termine k\u00f6nnen hingegen z.B. als 'Ausfall' gekennzeichnet und mit Bemerkungen versehen werden. Oder den entsprechenden Unterrichtseintrag bei den Kontakten entfernen und die Termine neu erstellen."),
                                BA.ObjectToCharSequence("L\u00f6schen hier nicht m\u00f6glich"));
                        break;
                    case 43:
                        state = 46;
                        break;
                    case 45:
                        state = 46;
                        // Otherwise the edited appointment is written back using its WHERE clause
                        // and the contact type as text.
                        main._cg._updatetermin(_t, _swhere, BA.NumberToString(_ikontakttyp));
                        break;
                    case 46:
                        state = 47;
                        break;
                    case 47:
                        state = -1;
                        // The dialog code is returned whether or not anything was stored.
                        Common.ReturnFromResumableSub(this, _result);
                        return;
                    case 48:
                        state = 19;
                        _result = (Integer) result[0];
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Form for the entry's local-only data. Courses get only a note, and other types also get
     * e-mail and address fields. The result is itemId after OK and 0 after cancel.
     */
    public static class ResumableSub_UpdateItemData extends BA.ResumableSub {
        Map _m = null;
        modx._kontakttypeplus _tk = null;
        preferencesdialog _pref = null;
        int _result = 0;
        dialogclassx parent;
        int _itemid;

        public ResumableSub_UpdateItemData(dialogclassx parent, int itemId) {
            this.parent = parent;
            _itemid = itemId;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        _m = new Map();
                        // Same Map wrapper as parent._mapdlg. _initprefdialog empties it before
                        // the stored values are put in.
                        _m = parent._mapdlg;
                        _tk = modx._getkontaktplus(ba, _itemid);
                        _pref = parent._initprefdialog(_tk.name, Common.DipToCurrent(200));
                        parent._i_validatemode = 0;
                        _m.Put("Notiz", _tk.notiz);
                        _m.Put("Adr1", _tk.adr1);
                        _m.Put("Adr2", _tk.adr2);
                        _m.Put("Email", _tk.email);
                        _m.Put("Tel", _tk.tel);
                        _pref._addseparator("weitere, lokale Daten");
                        _pref._addexplanationitem("lokal", "Info",
                                new StringBuilder()
                                .append("Folgende, optionale Daten werden nur auf dem Ger\u00e4t gespeichert und nicht mit der Musikschule synchronisiert.")
                                .append("\n")
                                .append("\n")
                                .append("Aus Gr\u00fcnden des Datenschutzes werden nur die wirklich notwendigen Daten mit der Musikschule abgeglichen. Diese k\u00f6nnen auch auf ein neues Ger\u00e4t \u00fcbernommen werden.")
                                .toString());
                        _pref._addmultilinetextitem("Notiz", "Notiz", Common.DipToCurrent(80));
                        break;
                    case 1:
                        state = 4;
                        // Courses skip the e-mail and address fields.
                        if (_tk.typ != modg._itemype_kurs) {
                            state = 3;
                        }
                        break;
                    case 3:
                        state = 4;
                        _pref._addtextitem("Email", "E-Mail");
                        _pref._addtextitem("Adr1", "PLZ + Ort");
                        _pref._addtextitem("Adr2", "Stra\u00dfe + Nr");
                        break;
                    case 4:
                        state = 5;
                        Common.WaitFor("complete", ba, this, _pref._showdialog(_m, "OK", "CANCEL"));
                        state = 11;
                        return;
                    case 5:
                        state = 10;
                        if (_result == -1) {
                            state = 7;
                        } else {
                            state = 9;
                        }
                        break;
                    case 7:
                        state = 10;
                        // OK writes the whole map back through main._cg._updateitemweiteredaten.
                        main._cg._updateitemweiteredaten(_itemid, _m);
                        break;
                    case 9:
                        state = 10;
                        _itemid = 0;
                        break;
                    case 10:
                        state = -1;
                        Common.ReturnFromResumableSub(this, _itemid);
                        return;
                    case 11:
                        state = 5;
                        _result = (Integer) result[0];
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Place activation editor. It lists all places of the current place ID as checkboxes ticked by
     * status, writes Status 1 or 0 for each after OK, and refreshes the place combo.
     */
    public static class ResumableSub_UpdateOrte extends BA.ResumableSub {
        BA.IterableList group24;
        int groupLen24;
        int index24;
        String _sid = "";
        String _sname = "";
        int _istatus = 0;
        int _ianz = 0;
        boolean _baktiv = false;
        Map _m = null;
        preferencesdialog _pref = null;
        SQL.ResultSetWrapper _rs = null;
        int _result = 0;
        String _key = "";
        dialogclassx parent;

        public ResumableSub_UpdateOrte(dialogclassx parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0: {
                        state = 1;
                        _sid = "";
                        _sname = "";
                        _istatus = 0;
                        _ianz = 0;
                        _baktiv = false;
                        _m = new Map();
                        _m.Initialize();
                        _pref = parent._initprefdialog("Orte", Common.PerYToCurrent(80.0F, ba));
                        _pref._settheme(_pref._theme_light);
                        parent._i_validatemode = 0;
                        _rs = new SQL.ResultSetWrapper();
                        // Place rows (the Ort type) of the current place ID, sorted by name.
                        String[] args = new String[]{BA.NumberToString(modg._itemype_ort),
                                BA.NumberToString(main._cg._i_placeid)};
                        _rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                                modg._sql1.ExecQuery2("SELECT * FROM Items WHERE [Typ] = ? AND [PlaceID] = ? ORDER BY [Name]",
                                args));
                        break;
                    }
                    case 1:
                        state = 4;
                        if (_rs.NextRow()) {
                            state = 3;
                        }
                        break;
                    case 3:
                        state = 1;
                        _sid = BA.NumberToString(_rs.GetInt("ID"));
                        _sname = _rs.GetString("Name");
                        _istatus = _rs.GetInt("Status");
                        // Any Status above 0 counts as active.
                        _baktiv = _istatus > 0;
                        _m.Put(_sid, _baktiv);
                        _pref._addbooleanitem(_sid, _sname);
                        _ianz++;
                        break;
                    case 4:
                        state = 5;
                        _rs.Close();
                        break;
                    case 5:
                        state = 8;
                        // With no places, an explanation is shown and 0 is returned once it is
                        // closed.
                        if (_ianz == 0) {
                            state = 7;
                        }
                        break;
                    case 7:
                        state = 8;
                        Common.WaitFor("complete", ba, this,
                                parent._confirmdialog2("Es gibt keine Orte. Diese k\u00f6nnen selbst eingetragen oder von der Schule bei Synchronisation \u00fcbernommen werden.",
                                "Keine Orte", "OK", "", ""));
                        state = 28;
                        return;
                    case 8:
                        state = 9;
                        Common.WaitFor("complete", ba, this, _pref._showdialog(_m, "OK", "CANCEL"));
                        state = 29;
                        return;
                    case 9:
                        state = 22;
                        if (_result == -1) {
                            state = 11;
                        }
                        break;
                    case 11:
                        state = 12;
                        break;
                    case 12:
                        state = 21;
                        group24 = _m.Keys();
                        index24 = 0;
                        groupLen24 = group24.getSize();
                        state = 30;
                        break;
                    case 14:
                        state = 15;
                        // After OK every listed place is written back with Status 1 or 0, changed
                        // or not.
                        _baktiv = BA.ObjectToBoolean(_m.GetDefault(_key, false));
                        _istatus = 0;
                        break;
                    case 15:
                        state = 20;
                        if (_baktiv) {
                            state = 17;
                        }
                        break;
                    case 17:
                        state = 20;
                        _istatus = 1;
                        break;
                    case 20:
                        state = 31;
                        modg._updateitemint(ba, (int) Double.parseDouble(_key), "Status", _istatus);
                        break;
                    case 21:
                        state = 22;
                        break;
                    case 22:
                        state = 27;
                        // The place combo of an open contact dialog is refilled even after Cancel.
                        if (parent._cboorte.IsInitialized()) {
                            state = 24;
                        }
                        break;
                    case 24:
                        state = 27;
                        parent._fillorte(parent._cboorte);
                        break;
                    case 27:
                        state = -1;
                        // Returns the number of places listed.
                        Common.ReturnFromResumableSub(this, _ianz);
                        return;
                    case 28:
                        state = 8;
                        _result = (Integer) result[0];
                        Common.ReturnFromResumableSub(this, 0);
                        return;
                    case 29:
                        state = 9;
                        _result = (Integer) result[0];
                        break;
                    case 30:
                        state = 21;
                        if (index24 < groupLen24) {
                            state = 14;
                            _key = BA.ObjectToString(group24.Get(index24));
                        }
                        break;
                    case 31:
                        state = 30;
                        index24++;
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
