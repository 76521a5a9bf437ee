/*
 * Shared helper object that holds one SQL connection, a translation map, label arrays and the
 * currently selected place id, and wraps reads and writes on the Items, Termine, Msg and Settings
 * tables. innerInitialize builds the BA and runs _class_globals, which resets every field;
 * _initialize then fills the label arrays, and _objectstoglobal puts the caller's connection and
 * translation map into _sql1 and _map_translation. Query rows become modx._kontakttypeplus
 * records, frmkalender._termintype records via _gettermin, or String[] rows for list views.
 * _updateitemsfromserver runs _insertorupdateitem for each incoming item inside one transaction,
 * and an item is written only when its Datum3 change stamp is newer than the stored one.
 */
package eu.garrilia.app;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;

public class globalclass extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static map of sub name to Method, shared by all instances; the first instance to initialize
     * fills it through loadHtSubs, and later instances reuse it.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates the BA only once per instance, then always runs class_globals, either by reflection
     * in shell mode or as an event. Calling it again therefore resets every field to the defaults
     * set in _class_globals.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "eu.garrilia.app.globalclass");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", eu.garrilia.app.globalclass.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.sql.SQL _sql1 = null;
/**
 * Key to display text, read by _gettrans, which falls back to the key itself when no entry exists.
 */
public anywheresoftware.b4a.objects.collections.Map _map_translation = null;
/**
 * Currently selected place id. Many queries filter on it, and _fillkontaktlist uses it to pick
 * group 0; 0 means no place is selected, which makes _askforeinladung return false.
 */
public int _i_placeid = 0;
/**
 * Month names indexed 1 to 12, with an empty entry at index 0 after _initialize.
 */
public String[] _s_monate = null;
/**
 * Weekday labels indexed 1 (Montags) to 7 (Sonntags), with a placeholder at index 0, so a stored
 * Wochentag can be used directly as the index.
 */
public String[] _s_wochentage = null;
public String[] _s_wochentageshort = null;
public String[] _s_unterrichtstypen = null;
public String[] _s_unterrichtstypenplus = null;
/**
 * Labels indexed by an item's Typ; _getline2 reads them with Typ as the index, so Typ must lie
 * between 0 and 7.
 */
public String[] _s_kontakttypen = null;
public long _i_datummsgeingang = 0L;
public anywheresoftware.b4a.keywords.StringBuilderWrapper _sb_datenlogger = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
/**
 * Key/value data read by _getmapint and _getmapstring; neither method adds entries.
 */
public anywheresoftware.b4a.objects.collections.Map _map_daten = null;
public anywheresoftware.b4a.objects.collections.Map _map_temp = null;
public eu.garrilia.app.modx._kontakttypeplus _t_tempkontakt = null;
/**
 * Set by _getitemprops to the contact it is displaying, before the method checks that the row
 * exists.
 */
public eu.garrilia.app.modx._kontakttypeplus _t_aktkontakt = null;
/**
 * Cached screen width in pixels; 0 means not measured yet, and _getwidth fills it on first use.
 */
public int _i_width = 0;
public int _i_height = 0;
/**
 * Module references; the methods below call through _modg, _modh and _modx.
 */
public b4a.example.dateutils _dateutils = null;
public eu.garrilia.app.main _main = null;
public eu.garrilia.app.modg _modg = null;
public eu.garrilia.app.modh _modh = null;
public eu.garrilia.app.frmmessenger _frmmessenger = null;
public eu.garrilia.app.frmkontakt _frmkontakt = null;
public eu.garrilia.app.frmkalender _frmkalender = null;
public eu.garrilia.app.frmmusikschule _frmmusikschule = null;
public eu.garrilia.app.modx _modx = null;
public eu.garrilia.app.starter _starter = null;
public eu.garrilia.app.firebasemessaging _firebasemessaging = null;
public eu.garrilia.app.dateutils_alt _dateutils_alt = null;
public eu.garrilia.app.firebasemessaging_alt _firebasemessaging_alt = null;
public eu.garrilia.app.frmabout _frmabout = null;
public eu.garrilia.app.frmanzeige _frmanzeige = null;
public eu.garrilia.app.frmdb1 _frmdb1 = null;
public eu.garrilia.app.frmdbfrei _frmdbfrei = null;
public eu.garrilia.app.frmdbitem _frmdbitem = null;
public eu.garrilia.app.frmdbitems _frmdbitems = null;
public eu.garrilia.app.frmdbplaner _frmdbplaner = null;
public eu.garrilia.app.frmfirst _frmfirst = null;
public eu.garrilia.app.frmgameblitz _frmgameblitz = null;
public eu.garrilia.app.frmgameduell _frmgameduell = null;
public eu.garrilia.app.frmgamefelder _frmgamefelder = null;
public eu.garrilia.app.frmgamerhtm _frmgamerhtm = null;
public eu.garrilia.app.frmgametasks _frmgametasks = null;
public eu.garrilia.app.frmhelp _frmhelp = null;
public eu.garrilia.app.frmkalender_alt _frmkalender_alt = null;
public eu.garrilia.app.frmmsg _frmmsg = null;
public eu.garrilia.app.frmnoten _frmnoten = null;
public eu.garrilia.app.frmpiano _frmpiano = null;
public eu.garrilia.app.frmpiano2 _frmpiano2 = null;
public eu.garrilia.app.frmpicluster _frmpicluster = null;
public eu.garrilia.app.frmpilieder _frmpilieder = null;
public eu.garrilia.app.frmpinoten _frmpinoten = null;
public eu.garrilia.app.frmpinton _frmpinton = null;
public eu.garrilia.app.frmpioldpiano _frmpioldpiano = null;
public eu.garrilia.app.frmrhtmbasics _frmrhtmbasics = null;
public eu.garrilia.app.frmschueleronline _frmschueleronline = null;
public eu.garrilia.app.frmtextinput _frmtextinput = null;
public eu.garrilia.app.frmthema _frmthema = null;
public eu.garrilia.app.frmthemarhtm _frmthemarhtm = null;
public eu.garrilia.app.frmthemen _frmthemen = null;
public eu.garrilia.app.mdlg _mdlg = null;
public eu.garrilia.app.mdrum _mdrum = null;
public eu.garrilia.app.modpiano _modpiano = null;
public eu.garrilia.app.serverservice _serverservice = null;
public eu.garrilia.app.httputils2service _httputils2service = null;
public eu.garrilia.app.xuiviewsutils _xuiviewsutils = null;
/**
 * Runs _sql2 on _sql1 and appends one record per row, built by modx._getkontaktplus3 from thirteen
 * named columns. The query must return all of these columns (for example SELECT *), and _list1
 * must already be initialized. The return value is always the empty string.
 */
public String  _additemstolist(anywheresoftware.b4a.objects.collections.List _list1,String _sql2) throws Exception{
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
_rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), _sql1.ExecQuery(_sql2));
while (_rs.NextRow()) {
_list1.Add((Object)(_modx._getkontaktplus3 /*eu.garrilia.app.modx._kontakttypeplus*/ (getActivityBA(),_rs.GetLong("ID"),_rs.GetInt("Typ"),_rs.GetLong("ID2"),_rs.GetLong("SpeeduleID"),_rs.GetString("Name"),_rs.GetInt("Dauer"),_rs.GetInt("Wochentag"),_rs.GetInt("Zeit"),_rs.GetInt("OrtID"),_rs.GetInt("ParentID"),_rs.GetInt("Status"),_rs.GetInt("Datum3"),_rs.GetInt("PlaceID"))));
 }
;
_rs.Close();
return "";
}
/**
 * Works like _additemstolist, except that Typ and Status are read first so that a Status of 0 can
 * replace the type before the record is built; the status itself is passed on unchanged.
 */
public String  _additemstolistandcheckinaktiv(anywheresoftware.b4a.objects.collections.List _list1,String _sql2) throws Exception{
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
int _typ = 0;
int _stat = 0;
_rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), _sql1.ExecQuery(_sql2));
while (_rs.NextRow()) {
_typ = 0;
_typ = _rs.GetInt("Typ");
_stat = 0;
_stat = _rs.GetInt("Status");
// inactive entries are passed on with type 0
if (_stat==0) { 
_typ = (int) (0);};
_list1.Add((Object)(_modx._getkontaktplus3 /*eu.garrilia.app.modx._kontakttypeplus*/ (getActivityBA(),_rs.GetLong("ID"),_typ,_rs.GetLong("ID2"),_rs.GetLong("SpeeduleID"),_rs.GetString("Name"),_rs.GetInt("Dauer"),_rs.GetInt("Wochentag"),_rs.GetInt("Zeit"),_rs.GetInt("OrtID"),_rs.GetInt("ParentID"),_stat,_rs.GetInt("Datum3"),_rs.GetInt("PlaceID"))));
 }
;
_rs.Close();
return "";
}
/**
 * True only for a student-type contact that has no pubID yet while a place is selected, for
 * example type student, pubID 0 and _i_placeid 5.
 */
public boolean  _askforeinladung(int _id) throws Exception{
eu.garrilia.app.frmkontakt._kontakttype _tkontakt = _modg._getkontakt /*eu.garrilia.app.frmkontakt._kontakttype*/ (getActivityBA(),_id);
return _tkontakt.typ==_modg._itemype_schueler /*int*/  && _tkontakt.pubID==0L && _i_placeid!=0;
}
/**
 * Resets every field to its default. The month array has 13 slots and the weekday arrays have 8,
 * so they match the index-from-1 layout that _initialize fills in. The three type arrays stay
 * empty until _initialize runs.
 */
public String  _class_globals() throws Exception{
_sql1 = new anywheresoftware.b4a.sql.SQL();
_map_translation = new anywheresoftware.b4a.objects.collections.Map();
_i_placeid = 0;
_s_monate = new String[(int) (13)];
java.util.Arrays.fill(_s_monate,"");
_s_wochentage = new String[(int) (8)];
java.util.Arrays.fill(_s_wochentage,"");
_s_wochentageshort = new String[(int) (8)];
java.util.Arrays.fill(_s_wochentageshort,"");
_s_unterrichtstypen = new String[(int) (0)];
java.util.Arrays.fill(_s_unterrichtstypen,"");
_s_unterrichtstypenplus = new String[(int) (0)];
java.util.Arrays.fill(_s_unterrichtstypenplus,"");
_s_kontakttypen = new String[(int) (0)];
java.util.Arrays.fill(_s_kontakttypen,"");
_i_datummsgeingang = 0L;
_sb_datenlogger = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_map_daten = new anywheresoftware.b4a.objects.collections.Map();
_map_temp = new anywheresoftware.b4a.objects.collections.Map();
_t_tempkontakt = new eu.garrilia.app.modx._kontakttypeplus();
_t_aktkontakt = new eu.garrilia.app.modx._kontakttypeplus();
_i_width = 0;
_i_height = 0;
return "";
}
/**
 * Detaches an item from its course by zeroing ParentID, Wochentag, Zeit and OrtID. Datum3 is left
 * unchanged, so the item's change stamp does not move.
 */
public String  _deketekursteilnahme(int _i_itemid) throws Exception{
_sql1.ExecNonQuery2("UPDATE Items SET [ParentID] = 0, [Wochentag] = 0, [Zeit] = 0, [OrtID] = 0 WHERE [ID] = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{BA.NumberToString(_i_itemid)}));
return "";
}
/**
 * Deletes the messages sent to or from contact _id that are older than _tage days. Example: _tage
 * = 30 gives a cutoff of now minus 2,592,000,000 ms. Id 0 and the user's own pubID are skipped, so
 * that filter is never applied to the user's own messages.
 */
public String  _deletealtenachrichten(int _id,int _tage) throws Exception{
long _today = 0L;
long _acttime = 0L;
_today = DateTime.getNow();
// 86400000 ms = one day
_acttime = (long) (_today-_tage*86400000L);
if (_id!=0 && _id!=_getmypubid()) { 
_sql1.ExecNonQuery("DELETE FROM Msg WHERE ([FromID] = "+BA.NumberToString(_id)+" OR [ToID] = "+BA.NumberToString(_id)+") AND [Datum] < "+BA.NumberToString(_acttime));
 };
return "";
}
public String  _deletetermin(String _where) throws Exception{
// _where is appended as raw SQL, so the caller supplies the whole condition. Table names are not
// case-sensitive in SQLite, so TERMINE and Termine refer to the same table.
_sql1.ExecNonQuery("DELETE FROM TERMINE WHERE "+_where);
return "";
}
/**
 * Builds a display list of items with ID > 0 and Typ >= 2. Each item goes into one of four groups,
 * and each group is emitted as a header row followed by its item rows. Every row is a String[] of
 * {name, detail line, id}; header rows carry "-" as the detail and the place id (group 0) or 0 as
 * the id. A non-empty _suche adds bound LIKE patterns on Name, Tel, Notiz and Email.
 */
public anywheresoftware.b4a.objects.collections.List  _fillkontaktlist(String _suche,boolean _zusammenfassen) throws Exception{
String _lastname = "";
String _sql2 = "";
String[] _args = null;
String _like = "";
anywheresoftware.b4a.objects.collections.List[] _lists = null;
String[] _headers = null;
int[] _headerids = null;
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
int _lastgroup = 0;
int _count = 0;
int _id = 0;
int _typ = 0;
int _status = 0;
int _placeid = 0;
String _name = "";
int _gruppe = 0;
String _line = "";
anywheresoftware.b4a.objects.collections.List _result = null;
_sql2 = "SELECT * FROM Items WHERE [ID] > 0 AND [Typ] >= 2 ";
_args = new String[0];
if (!_suche.equals("")) { 
_like = "%"+_suche+"%";
_sql2 = "SELECT * FROM Items WHERE [ID] > 0 AND [Typ] >= 2  AND ([Name] LIKE ? OR [Tel] LIKE ? OR [Notiz] LIKE ? OR [Email] LIKE ?)";
_args = new String[]{_like,_like,_like,_like};
 };
// B4A lists need Initialize before Add, so the four lists are created first and then initialized.
_lists = new anywheresoftware.b4a.objects.collections.List[4];
for (int _k = 0; _k < 4; _k++) {
_lists[_k] = new anywheresoftware.b4a.objects.collections.List();
 }
for (int _k = 0; _k <= 3; _k++) {
_lists[_k].Initialize();
 }
// Groups 1 and 3 share the header text; only group 0's header shows the current place name.
_headers = new String[]{_getplace(_i_placeid),"Inaktiv","An weiteren Schulen","Inaktiv"};
_headerids = new int[]{_i_placeid,0,0,0};
_rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
// Sorting by Typ and then Name places students with the same name next to each other, which the
// merge step below depends on.
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), _sql1.ExecQuery2(_sql2+" ORDER BY [Typ] DESC, [Name]",_args));
while (_rs.NextRow()) {
_id = _rs.GetInt("ID");
_typ = _rs.GetInt("Typ");
_status = _rs.GetInt("Status");
_placeid = _rs.GetInt("PlaceID");
_name = _rs.GetString("Name");
// groups: 0 = current school, 2 = other schools, +1 when inactive
if (_placeid!=_i_placeid) { 
_gruppe = 2;
 }else {
_gruppe = 0;
 };
if (_status<=0) { 
_gruppe++;
 };
// consecutive students with the same name are merged into one line
if (_zusammenfassen && _gruppe==_lastgroup && _name.equals(_lastname) && _gruppe==0 && _typ==_modg._itemype_schueler /*int*/ ) { 
// Example: three adjacent group-0 students named Anna. The first gets a normal detail line, the
// second replaces it with "(2  Einträge...)", and the third replaces that with "(3  Einträge...)".
_count++;
_line = "("+BA.NumberToString(_count)+"  Einträge...)";
_lists[_gruppe].RemoveAt(_lists[_gruppe].getSize()-1);
 }else {
_line = _getline2(_placeid,_typ,_rs.GetInt("Dauer"),_rs.GetInt("Wochentag"),_rs.GetInt("Zeit"));
// Any row that is not merged starts a new count of 1.
_count = 1;
 };
_lists[_gruppe].Add((Object)(new String[]{_name,_line,BA.NumberToString(_id)}));
_lastgroup = _gruppe;
_lastname = _name;
 }
;
_rs.Close();
_result = new anywheresoftware.b4a.objects.collections.List();
_result.Initialize();
// Each group gets a header, even an empty one: "Inaktiv (0)" is still added.
for (int _k = 0; _k <= 3; _k++) {
_result.Add((Object)(new String[]{_headers[_k]+" ("+BA.NumberToString(_lists[_k].getSize())+")","-",BA.NumberToString(_headerids[_k])}));
_result.AddAll(_lists[_k]);
 }
return _result;
}
/**
 * Lists the appointments of day _tag with Dauer > 0, ordered by time and then type, using modg's
 * connection instead of _sql1. When _withkurs is set, each group lesson is followed directly in
 * the list by its participant rows.
 */
public anywheresoftware.b4a.objects.collections.List  _fillterminelist(int _tag,boolean _withkurs) throws Exception{
anywheresoftware.b4a.objects.collections.List _list2 = null;
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
eu.garrilia.app.frmkalender._termintype _termin = null;
_list2 = new anywheresoftware.b4a.objects.collections.List();
_list2.Initialize();
_rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), _modg._sql1 /*anywheresoftware.b4a.sql.SQL*/ .ExecQuery("SELECT * FROM Termine WHERE Dauer > 0 AND Tag = "+BA.NumberToString(_tag)+" ORDER BY Zeit, Typ"));
while (_rs.NextRow()) {
_termin = _gettermin(_rs);
_list2.Add((Object)(_termin));
// group lessons (5 and more) also list their participants
if (_withkurs) {
if (_termin.gruppe>=5) { 
_fillterminekursteilnehmer(_list2,_tag,_termin.zeit);};};
 }
;
_rs.Close();
return _list2;
}
/**
 * Lists appointments whose PlaceID equals _itemid and whose Tag lies between _tag and _dauer
 * inclusive; the _dauer argument is bound as the upper Tag limit. Participant rows are looked up
 * with each lesson's own Tag, so they stay next to their lesson across days.
 */
public anywheresoftware.b4a.objects.collections.List  _fillterminelist2(int _itemid,int _tag,int _dauer,boolean _withkurs) throws Exception{
anywheresoftware.b4a.objects.collections.List _list2 = null;
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
eu.garrilia.app.frmkalender._termintype _termin = null;
_list2 = new anywheresoftware.b4a.objects.collections.List();
_list2.Initialize();
_rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), _modg._sql1 /*anywheresoftware.b4a.sql.SQL*/ .ExecQuery2("SELECT * FROM Termine WHERE Dauer > 0 AND PlaceID = ? AND Tag BETWEEN ? AND ? ORDER BY Tag, Zeit, Typ",new String[]{BA.NumberToString(_itemid),BA.NumberToString(_tag),BA.NumberToString(_dauer)}));
while (_rs.NextRow()) {
_termin = _gettermin(_rs);
_list2.Add((Object)(_termin));
if (_withkurs) {
if (_termin.gruppe>=5) { 
_fillterminekursteilnehmer(_list2,_termin.tag,_termin.zeit);};};
 }
;
_rs.Close();
return _list2;
}
/**
 * Appends the Dauer = 0 rows that share Tag and Zeit with a lesson. It matches on those two
 * columns only and returns the same list it was given.
 */
public anywheresoftware.b4a.objects.collections.List  _fillterminekursteilnehmer(anywheresoftware.b4a.objects.collections.List _list2,int _tag,int _zeit) throws Exception{
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
_rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), _modg._sql1 /*anywheresoftware.b4a.sql.SQL*/ .ExecQuery("SELECT * FROM Termine WHERE Dauer = 0 AND Tag = "+BA.NumberToString(_tag)+" AND Zeit = "+BA.NumberToString(_zeit)));
while (_rs.NextRow()) {
_list2.Add((Object)(_gettermin(_rs)));
 }
;
_rs.Close();
return _list2;
}
/**
 * Joins with ", " only when both parts are non-empty. Example: ("Hauptstr. 1", "Bonn") gives
 * "Hauptstr. 1, Bonn", and ("Hauptstr. 1", "") gives "Hauptstr. 1".
 */
public String  _getadresse(String _adr1,String _adr2) throws Exception{
if ((_adr1).equals("") || (_adr2).equals("")) { 
return _adr1+_adr2;
 }else {
return _adr1+", "+_adr2;
 }
}
public String  _getaktschulname() throws Exception{
return _getplace(_i_placeid);
}
/**
 * Example: (45, 1) gives "45 Min. Einzelunterricht", and (60, 3) gives "60 Min. 3er Unterricht";
 * any group size other than 1 or 5 uses the number itself.
 */
public String  _getdauer(int _dauer,int _gruppe) throws Exception{
String _s = "";
_s = "";
switch (_gruppe) {
case 1: {
_s = "Einzelunterricht";
 break; }
case 5: {
_s = "Gruppenunterricht";
 break; }
default: {
_s = BA.NumberToString(_gruppe)+"er Unterricht";
 break; }
}
;
return BA.NumberToString(_dauer)+" Min. "+_s;
}
/**
 * Dauer values 0 and 1 are markers rather than minutes, matching _getitemprops, which treats a
 * type-4 item with Dauer <= 1 as a course participant.
 */
public String  _getdauer2(int _dauer) throws Exception{
switch (_dauer) {
case 0: {
return "Kursteilnehmer";
 }
case 1: {
return "Kontaktperson";
 }
default: {
return BA.NumberToString(_dauer)+" Min. ";
 }
}
}
/**
 * Reads the first column of the first row. No row, NULL, or a non-numeric value gives 0, and
 * numbers are truncated, so "12.7" gives 12.
 */
public int  _getdbint(String _sql2) throws Exception{
Object _s = null;
_s = _sql1.ExecQuerySingleResult(_sql2);
if (_s== null) { 
return (int) (0);};
if (anywheresoftware.b4a.keywords.Common.IsNumber(BA.ObjectToString(_s))==anywheresoftware.b4a.keywords.Common.False) { 
return (int) (0);}
else {
return (int) (BA.ObjectToNumber(_s));}
}
/**
 * Parameterized form of _getdbint; the single result comes back as a String, and null or
 * non-numeric text gives 0.
 */
public int  _getdbint2(String _sql2,String[] _parameters) throws Exception{
String _s = "";
_s = _sql1.ExecQuerySingleResult2(_sql2,_parameters);
if (_s== null) { 
return (int) (0);};
if (anywheresoftware.b4a.keywords.Common.IsNumber(_s)==anywheresoftware.b4a.keywords.Common.False) { 
return (int) (0);}
else {
return (int) (Double.parseDouble(_s));}
}
/**
 * Goes through _getdbstring, so no row or NULL arrives here as "" and gives 0; a value like
 * "1.5E3" is parsed as a double and gives 1500.
 */
public long  _getdblong(String _sql2) throws Exception{
String _s = "";
_s = _getdbstring(_sql2);
if ((_s).equals("")) { 
return 0L;};
if (anywheresoftware.b4a.keywords.Common.IsNumber(_s)==anywheresoftware.b4a.keywords.Common.False) { 
return 0L;}
else {
return (long) (Double.parseDouble(_s));}
}
/**
 * No row or NULL gives "" instead of null.
 */
public String  _getdbstring(String _sql2) throws Exception{
Object _s = null;
_s = _sql1.ExecQuerySingleResult(_sql2);
if (_s== null) { 
return "";};
return BA.ObjectToString(_s);
}
/**
 * Measures 100%y of the activity on the first call and caches it. If the measurement is 0, it is
 * repeated on the next call.
 */
public int  _getheight() throws Exception{
if (_i_height==0) { 
_i_height = (int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),getActivityBA()));};
return _i_height;
}
/**
 * Only 9-digit ids get spaces; other lengths come back unchanged (12345 gives "12345"), and 0
 * gives "".
 */
public String  _getidformated(int _id) throws Exception{
String _son = "";
if (_id==0) { 
return "";};
_son = BA.NumberToString(_id);
// 9-digit ids are shown as "123 456 789"
if (_son.length()==9) { 
_son = _son.substring((int) (0),(int) (3))+" "+_son.substring((int) (3),(int) (6))+" "+_son.substring((int) (6),(int) (9));};
return _son;
}
public int  _getidfromortname(String _txt1) throws Exception{
// Exact name match among the place-type items of the current place; 0 when nothing matches.
return _getdbint2("SELECT [ID] FROM Items WHERE [Typ] = ? AND [Name] = ? AND [PlaceID] = ?",new String[]{BA.NumberToString(_modg._itemype_ort),_txt1,BA.NumberToString(_i_placeid)});
}
/**
 * Parses as a double and truncates, so "3.9" gives 3. Any parse error is recorded on ba and gives
 * 0.
 */
public int  _getint(String _s) throws Exception{
int _i = 0;
_i = 0;
try {
_i = (int) (Double.parseDouble(_s));
 } 
       catch (Exception e7) {
			ba.setLastException(e7);
_i = (int) (0);
 };
return _i;
}
/**
 * _s is inserted as a column expression straight into the SQL. NULL or no row gives 0, and there
 * is no IsNumber check before conversion.
 */
public int  _getitemint(int _id,String _s) throws Exception{
Object _val = null;
_val = _sql1.ExecQuerySingleResult("SELECT "+_s+" FROM Items WHERE [ID] = "+BA.NumberToString(_id));
if (_val== null) { 
return (int) (0);}
else {
return (int) (BA.ObjectToNumber(_val));}
}
/**
 * Fills the view _clv2 for item _id. A field-key list is chosen by Typ, the view is cleared, and
 * one entry is added per key in list order. Keys that draw their own section set _s to "-" so the
 * generic entry is skipped; every other key produces text that is shown under its translated
 * label. Returns the item's Typ (6 is reported as 4), or 0 when _id is 0 or the row is missing.
 */
public int  _getitemprops(int _id,eu.garrilia.app.kontaktx _clv2) throws Exception{
eu.garrilia.app.modx._kontakttypeplus _kontakt = null;
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
int _typ = 0;
String[] _ss = null;
String _s = "";
int _i = 0;
if (_id==0) { 
return (int) (0);};
_kontakt = _modx._getkontaktplus /*eu.garrilia.app.modx._kontakttypeplus*/ (getActivityBA(),_id);
_t_aktkontakt = _kontakt;
_rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), _sql1.ExecQuery("SELECT * FROM Items WHERE [ID] = "+BA.NumberToString(_id)));
// Closes the result set before the early return.
if (_rs.NextRow()==anywheresoftware.b4a.keywords.Common.False) { 
_rs.Close();
return (int) (0);};
_typ = _rs.GetInt("Typ");
// entries of type 4 with a duration of at most 1 are course participants
if (_typ==4 && _kontakt.dauer<=1) { 
_typ = (int) (6);};
_ss = new String[(int) (0)];
java.util.Arrays.fill(_ss,"");
// A Typ outside 1 to 6 leaves the key list empty, so only the place warning, if any, is added.
switch (_typ) {
case 1: {
_ss = new String[]{"KontaktdatenEinfach","Notiz"};
 break; }
case 2: {
_ss = new String[]{"Place","KontaktdatenEinfach","Notiz"};
 break; }
case 3: {
_ss = new String[]{"Place","ID2","KontaktdatenEinfach","Notiz"};
 break; }
case 4: {
_ss = new String[]{"Place","Kontaktdaten","WeitereZeiten","Optional","Geburtstag","SpieltSeit","Notiz"};
 break; }
case 5: {
_ss = new String[]{"Place","Kontaktdaten","Kursteilnehmer","Optional","Notiz"};
 break; }
case 6: {
_ss = new String[]{"Place","Kurs","Kontaktdaten","WeitereZeiten","Optional","Geburtstag","SpieltSeit","Notiz"};
// reported to the caller as a regular type 4 entry
_typ = (int) (4);
 break; }
}
;
_s = "";
_clv2._clv_clear();
// Compares against main._cg's place id, not this instance's _i_placeid; an item counts as
// belonging to the selected school when either its placeID or its userID matches.
if (_kontakt.placeID!=main._cg._i_placeid /*int*/  && _kontakt.userID!=main._cg._i_placeid /*int*/ ) { 
_clv2._clv_addtextfeld2("Achtung: Dies ist nicht innerhalb der aktuell ausgewählten Schule. Bitte ggf. im Hauptmenü Schule wechseln.","nichtaktuelleschule",anywheresoftware.b4a.keywords.Common.Colors.Red);
 };
{
final int step77 = 1;
final int limit77 = (int) (_ss.length-1);
_i = (int) (0) ;
for (;_i <= limit77 ;_i = _i + step77 ) {
_s = "";
// "-" means the field has already been added or must not be shown
switch (BA.switchObjectToInt(_ss[_i],"KontaktdatenEinfach","Kontaktdaten","WeitereZeiten","Kursteilnehmer","Kurs","Optional","ID2","Verbindung","Adr","Tel","Place","ParentPlace","Tarif","Dauer","Zeit","Zeiten","Geburtstag","SpieltSeit","Notiz")) {
case 0: {
_clv2._clv_additmkontaktanderetypen(_kontakt,_ss[_i]);
_s = "-";
 break; }
case 1: {
_clv2._clv_additmkontaktdaten(_kontakt,_ss[_i]);
_s = "-";
 break; }
case 2: {
_weiterezeiten((int) (_kontakt.placeID),_id,(int) (_kontakt.pubID),(int) (_kontakt.persID),_kontakt.name,_kontakt.parentID,_clv2);
_s = "-";
 break; }
case 3: {
_listkursteilnehmer((int) (_kontakt.userID),_rs.GetInt("Wochentag"),_rs.GetInt("Zeit"),_clv2);
_s = "-";
 break; }
case 4: {
_listkursoderkind(_kontakt.parentID,_clv2);
_s = "-";
 break; }
case 5: {
_clv2._clv_addheader("Optionale Angaben","Optional");
_s = "-";
 break; }
case 6: {
_s = _getidformated(_rs.GetInt(_ss[_i]));
 break; }
case 7: {
_s = "Einladung, Fortschritt, ...";
 break; }
case 8: {
_s = _getadresse(_rs.GetString("Adr1"),_rs.GetString("Adr2"));
 break; }
case 9: 
// For Tel and Tarif _s stays "", so the generic entry below is still added with empty text.
case 12: {
 break; }
case 10: {
_s = _getplace(_rs.GetInt("PlaceID"));
 break; }
case 11: {
_s = _getitemstring(_rs.GetInt("ParentID"),"Name");
 break; }
case 13: {
_s = _getdauer(_rs.GetInt(_ss[_i]),_rs.GetInt("Gruppe"));
 break; }
case 14: {
_s = _getunterrichtszeit(_rs.GetInt("Wochentag"),_rs.GetInt("Zeit"));
 break; }
case 15: {
_s = _getzeiten(_rs.GetString("Zeiten"),_rs.GetInt("Wochentag"));
 break; }
case 16: {
_s = _modh._getdatum /*String*/ (getActivityBA(),_rs.GetInt(_ss[_i]));
 break; }
case 17: {
_s = _modh._getdatum2 /*String*/ (getActivityBA(),_rs.GetInt(_ss[_i]));
 break; }
case 18: {
_clv2._clv_addtextfeld(_getstringwithoutnull(_rs.GetString("Notiz")),"Notiz");
_s = "-";
 break; }
default: {
_s = _rs.GetString(_ss[_i]);
 break; }
}
;
// The generic entry carries the translated label and a "key = value" tag, for example "ID2 = 123
// 456 789".
if ((_s).equals("-") == false) { 
_clv2._clv_add2 /*String*/ (_s,_gettrans(_ss[_i]),_ss[_i]+" = "+_s);};
 }
};
_rs.Close();
return _typ;
}
/**
 * No row or NULL gives ""; _s is inserted as raw SQL like in _getitemint.
 */
public String  _getitemstring(int _id,String _s) throws Exception{
Object _val = null;
_val = _sql1.ExecQuerySingleResult("SELECT "+_s+" FROM Items WHERE [ID] = "+BA.NumberToString(_id));
if (_val== null) { 
return "";};
return BA.ObjectToString(_val);
}
/**
 * Same lookup as _getitemstring, but matched on ID2 instead of ID.
 */
public String  _getitemstring2(int _id2,String _s) throws Exception{
Object _val = null;
_val = _sql1.ExecQuerySingleResult("SELECT "+_s+" FROM Items WHERE [ID2] = "+BA.NumberToString(_id2));
if (_val== null) { 
return "";};
return BA.ObjectToString(_val);
}
public String  _getline2(int _placeid,int _typ,int _dauer,int _wochentag,int _zeit) throws Exception{
// Items at the current place show weekday and time range (students) or their type label in
// parentheses (others); items at any other place show that place's name.
return (_placeid==_i_placeid) ? (_typ==_modg._itemype_schueler /*int*/ ?modx._getwochentagshortundzeitvonbis /*String*/ (getActivityBA(),_wochentag,_zeit,_dauer) : " ("+_s_kontakttypen[_typ]+")") : _getplace(_placeid);
}
/**
 * Long version of _getint: "12.9" gives 12, and parse errors are recorded and give 0.
 */
public long  _getlong(String _s) throws Exception{
long _i = 0L;
_i = 0L;
try {
_i = (long) (Double.parseDouble(_s));
 } 
       catch (Exception e7) {
			ba.setLastException(e7);
_i = 0L;
 };
return _i;
}
/**
 * A missing key or a non-numeric value gives 0; numbers are truncated, so "7.8" gives 7.
 */
public int  _getmapint(String _key) throws Exception{
Object _o = null;
String _s = "";
if (_map_daten.ContainsKey((Object)(_key))==anywheresoftware.b4a.keywords.Common.False) { 
return (int) (0);};
_o = _map_daten.Get((Object)(_key));
_s = BA.ObjectToString(_o);
if (anywheresoftware.b4a.keywords.Common.IsNumber(_s)==anywheresoftware.b4a.keywords.Common.False) { 
return (int) (0);}
else {
return (int) (Double.parseDouble(_s));}
}
public String  _getmapstring(String _key) throws Exception{
if (_map_daten.ContainsKey((Object)(_key))==anywheresoftware.b4a.keywords.Common.False) { 
return "";};
return BA.ObjectToString(_map_daten.Get((Object)(_key)));
}
/**
 * Builds a syncItems request: modg's start string, the command, sep1, _did, three more sep1, sep2,
 * then the item payload from modx. _did 0 gives "".
 */
public String  _getmsitemsrequeststring(int _did,anywheresoftware.b4a.objects.collections.List _list2) throws Exception{
char _sep1;
char _sep2;
if (_did==0) { 
return "";};
_sep1 = _modg._sep1 /*char*/ ;
_sep2 = _modg._sep2 /*char*/ ;
return _modg._getrequeststartstring /*String*/ (getActivityBA())+"syncItems"+BA.ObjectToString(_sep1)+BA.NumberToString(_did)+BA.ObjectToString(_sep1)+BA.ObjectToString(_sep1)+BA.ObjectToString(_sep1)+BA.ObjectToString(_sep2)+modx._getitemsserverrequest /*String*/ (getActivityBA(),_list2);
}
public int  _getmypubid() throws Exception{
return _modg._i_mypubid;
}
/**
 * Draws random values between _min and _max and redraws while an Items row already has that value
 * in _field, so the call only ends once a free value is found.
 */
public int  _getnewid(String _field,int _min,int _max) throws Exception{
int _rnd = 0;
_rnd = (int) (anywheresoftware.b4a.keywords.Common.Rnd(_min,_max));
while ((_getdbint("SELECT [ID] FROM Items WHERE "+_field+" = "+BA.NumberToString(_rnd))==0) == false) {
_rnd = (int) (anywheresoftware.b4a.keywords.Common.Rnd(_min,_max));
 }
;
return _rnd;
}
/**
 * Removes dots and spaces before the numeric check; for example "123 456 789" gives 123456789.
 * Empty or non-numeric input gives 0, and the final conversion goes through _getint.
 */
public long  _getnumberfromformatedstring(String _s) throws Exception{
if ((_s).equals("")) { 
return 0L;};
_s = _s.replace(".","").replace(" ","");
if (anywheresoftware.b4a.keywords.Common.IsNumber(_s)==anywheresoftware.b4a.keywords.Common.False) { 
return 0L;};
_s = _s.replace(".","").replace(" ","");
return _getint(_s);
}
/**
 * Index 0 is always the "(kein Ort ausgewählt)" placeholder; after it come the active place names
 * of the current place, sorted by name.
 */
public anywheresoftware.b4a.objects.collections.List  _getortnames() throws Exception{
anywheresoftware.b4a.objects.collections.List _list3 = null;
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
_list3 = new anywheresoftware.b4a.objects.collections.List();
_list3.Initialize();
_list3.Add((Object)("(kein Ort ausgewählt)"));
_rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), _sql1.ExecQuery2("SELECT [Name] FROM Items WHERE Typ = ? AND PlaceID = ? AND Status > 0 ORDER BY [Name]",new String[]{BA.NumberToString(_modg._itemype_ort),BA.NumberToString(_i_placeid)}));
while (_rs.NextRow()) {
_list3.Add((Object)(_rs.GetString2((int) (0))));
 }
;
_rs.Close();
return _list3;
}
public String  _getplace(int _id) throws Exception{
// place id 1 is the private account
return (_id==1) ? "Mein Account" : _getitemstring(_id,"Name");
}
/**
 * Builds a day entry for a school: userID holds the school id, typ is the school type and tag is
 * the given day, while every other field keeps its Initialize default.
 */
public eu.garrilia.app.frmkalender._termintype  _getplacetermintype(int _schuleid,int _tag) throws Exception{
eu.garrilia.app.frmkalender._termintype _t = null;
_t = new eu.garrilia.app.frmkalender._termintype();
_t.Initialize();
_t.userID = (int) (_schuleid);
_t.typ = (int) (_modg._itemype_schule /*int*/ );
_t.name = _modg._getplace /*String*/ (getActivityBA(),_schuleid);
_t.tag = _tag;
return _t;
}
/**
 * The loop does not stop at the first match, so the last matching index is returned; no match
 * gives 0, which is the placeholder slot of _getortnames.
 */
public int  _getselectedindex(anywheresoftware.b4a.objects.collections.List _namen,String _ort) throws Exception{
int _i = 0;
int _index = 0;
_i = 0;
{
final int step2 = 1;
final int limit2 = (int) (_namen.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit2 ;_i = _i + step2 ) {
if (_namen.Get(_i).equals((Object)(_ort))) { 
_index = _i;};
 }
};
return _index;
}
/**
 * Returns the Settings value for _key. A query error is recorded, logged and gives "", and a null
 * result or the literal text "null" also gives "".
 */
public String  _getsetting(String _key) throws Exception{
String _s = "";
_s = "";
try {
_s = BA.ObjectToString(_sql1.ExecQuerySingleResult("SELECT Value FROM Settings WHERE Key = '"+_key+"'"));
 } 
       catch (Exception e4) {
			ba.setLastException(e4);
_s = "";
anywheresoftware.b4a.keywords.Common.LogImpl("8126812167",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA())),0);
 };
if (_s== null) { 
return "";};
if ((_s).equals("null")) { 
_s = "";};
return _s;
}
/**
 * Non-numeric, empty or "null" values give 0; numbers are truncated, so "4.5" gives 4. Parse
 * errors are logged and leave 0.
 */
public int  _getsettingint(String _key) throws Exception{
String _s = "";
int _value = 0;
_s = _getsetting(_key);
_value = (int) (0);
try {
if (anywheresoftware.b4a.keywords.Common.IsNumber(_s)==anywheresoftware.b4a.keywords.Common.False) { 
return (int) (0);};
if ((_s).equals("null") || (_s).equals("")) { 
return (int) (0);};
_value = (int) (Double.parseDouble(_s));
 } 
       catch (Exception e9) {
			ba.setLastException(e9);
anywheresoftware.b4a.keywords.Common.LogImpl("8126877704",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA())),0);
 };
return _value;
}
/**
 * Example: (45, 2, 80, 1) gives "45 Min. /2 80,- pro Monat". An _erst of 1 or less and a _betrag
 * of 0 are left out, and any _einheit other than 1 or 2 adds no unit.
 */
public String  _gettariftext(int _dauer,int _erst,int _betrag,int _einheit) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
_sb.Append(BA.NumberToString(_dauer)+" Min. ");
if (_erst>1) { 
_sb.Append("/"+BA.NumberToString(_erst)+" ");};
if (_betrag>0) { 
_sb.Append(BA.NumberToString(_betrag)+",- ");};
switch (_einheit) {
case 1: {
_sb.Append("pro Monat");
 break; }
case 2: {
_sb.Append("pro Unterricht");
 break; }
}
;
return _sb.ToString();
}
/**
 * Maps the current result-set row to a termintype; the caller moves the cursor and closes the set.
 */
public eu.garrilia.app.frmkalender._termintype  _gettermin(anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs) throws Exception{
eu.garrilia.app.frmkalender._termintype _t = null;
_t = new eu.garrilia.app.frmkalender._termintype();
_t.userID = (int) (_rs.GetInt("UserID"));
// userID must be set before this check because it is the only field filled so far. Internal
// entries take their name from modg, and external ones keep the row's Name.
if (_modx._terminisextern /*boolean*/ (getActivityBA(),_t)==anywheresoftware.b4a.keywords.Common.False) { 
_t.name = _modg._getnamefromid /*String*/ (getActivityBA(),_t.userID);
 }else {
_t.name = _rs.GetString("Name");
 };
_t.placeID = (int) (_rs.GetInt("PlaceID"));
_t.notiz = _rs.GetString("Notiz");
_t.zeit = (int) (_rs.GetInt("Zeit"));
_t.dauer = (int) (_rs.GetInt("Dauer"));
_t.typ = (int) (_rs.GetInt("Typ"));
_t.tag = (int) (_rs.GetInt("Tag"));
_t.wochentag = (int) (_rs.GetInt("Wochentag"));
_t.gruppe = (int) (_rs.GetInt("Gruppe"));
return _t;
}
public String  _gettime(int _value) throws Exception{
int _hour = 0;
int _minute = 0;
// time codes count 5-minute steps: 12 per hour
_hour = (int) (anywheresoftware.b4a.keywords.Common.Floor(_value/(double)12));
// Example: 157 gives hour 13 and minute (157 % 12) * 5 = 5, so "13:05". Any value below 12 (before
// 1:00) gives "?".
_minute = (int) ((_value%12)*5);
if (_hour<1) { 
return "?";};
return BA.NumberToString(_hour)+":"+anywheresoftware.b4a.keywords.Common.NumberFormat(_minute,(int) (2),(int) (0));
}
/**
 * Builds picker entries: index 0 is "-", followed by times from _von in steps of _i. Zero or
 * negative arguments fall back to the defaults.
 */
public String[]  _gettimearray(int _von,int _bis,int _i) throws Exception{
String[] _s = null;
int _i2 = 0;
// 156 = 13:00
if (_von<=0) { 
_von = (int) (156);};
// 253 = 21:05
if (_bis<=0) { 
_bis = (int) (253);};
// A step of 3 is 15 minutes.
if (_i<=0) { 
_i = (int) (3);};
// With the defaults: (253 - 156) / 3 + 1 = 33.33, truncated to 33 slots, so 32 times run from
// 13:00 to 156 + 31 * 3 = 249, which is "20:45".
_s = new String[(int) ((_bis-_von)/(double)_i+1.0)];
java.util.Arrays.fill(_s,"");
_s[(int) (0)] = "-";
{
final int step5 = 1;
final int limit5 = (int) (_s.length-2);
_i2 = (int) (0) ;
for (;_i2 <= limit5 ;_i2 = _i2 + step5 ) {
_s[(int) (_i2+1)] = _gettime(_i2*_i+_von);
 }
};
return _s;
}
/**
 * Accepts "HH:MM" or "HHMM" and returns 12 * hour + minute / 5 rounded down; for example "0930"
 * gives 108 + 6 = 114. Other lengths, hours outside 0 to 23 and minutes outside 0 to 59 give -1.
 * The hour digits are parsed before the length check.
 */
public int  _gettimecode(String _s) throws Exception{
int _h = 0;
int _m = 0;
_h = (int) (Double.parseDouble(_s.substring((int) (0),(int) (2))));
_m = 0;
if (_s.length()==5 && _s.charAt((int) (2))==BA.ObjectToChar(":")) { 
_m = (int) (Double.parseDouble(_s.substring((int) (3),(int) (5))));
 }else if(_s.length()==4) { 
_m = (int) (Double.parseDouble(_s.substring((int) (2),(int) (4))));
 }else {
return (int) (-1);
 };
if (_h>23 || _h<0 || _m>59 || _m<0) { 
return (int) (-1);};
// e.g. 13:50 = 12*13 + 10
return (int) (12*_h+anywheresoftware.b4a.keywords.Common.Floor(_m/(double)5));
}
public String  _gettrans(String _s) throws Exception{
return BA.ObjectToString(_map_translation.GetDefault((Object)(_s),(Object)(_s)));
}
/**
 * Indexed by Typ from 0 to 6; type 4 maps to an empty string.
 */
public String  _gettypstring(int _typ) throws Exception{
return new String[]{"-","Schule","Ort","Kontakt","","Kurs","Kursteilnehmer"}[_typ];
}
public String  _getunterrichtszeit(int _wochentag,int _zeit) throws Exception{
// Weekday 0 shows as "??", and 1 to 7 show as Mo to So.
return _getwochentagekurz()[_wochentag]+" "+_modh._gettime /*String*/ (getActivityBA(),_zeit);
}
/**
 * Cached like _getheight, but measures 100%x.
 */
public int  _getwidth() throws Exception{
if (_i_width==0) { 
_i_width = (int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),getActivityBA()));};
return _i_width;
}
/**
 * Zeiten holds three ';'-separated entries per weekday, and fewer than 20 parts give "(nicht
 * angegeben)".
 */
public String  _getzeiten(String _zeiten,int _wochentag) throws Exception{
String[] _z = null;
int _i = 0;
_z = anywheresoftware.b4a.keywords.Common.Regex.Split(";",_zeiten);
if (_z.length<20) { 
return "(nicht angegeben)";};
// three entries per weekday
_i = (int) ((_wochentag-1)*3+1);
if (_i<0) { 
return "?";};
return _modh._gettime /*String*/ (getActivityBA(),(int) (Double.parseDouble(_z[(int) (_i+1)])))+" - "+_modh._gettime /*String*/ (getActivityBA(),(int) (Double.parseDouble(_z[(int) (_i+2)])));
}
/**
 * Entry point: innerInitialize first resets all fields through class_globals, then the label
 * arrays are filled. The order matters, because the reset would otherwise replace them with empty
 * arrays.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
_s_monate = new String[]{"","Januar","Februar","März","April","Mai","Juni","Juli","August","September","Oktober","November","Dezember"};
_s_wochentage = new String[]{"(kein)","Montags","Dienstags","Mittwochs","Donnerstags","Freitags","Samstags","Sonntags"};
_s_wochentageshort = new String[]{"??","Mo","Di","Mi","Do","Fr","Sa","So"};
_s_unterrichtstypen = new String[]{"[?]-Noch ausstehend","[OK]-Unterricht normal","[SE]-Schüler entschuldigt","[SU]-Schüler unentschuldigt","[AU]-Alternativunterricht","[AL]-Ausfall: Lehrkraft krank/verhindert","[A2]-Ausfall: Andere Gründe","[FR]-Ferien/Feiertag"};
_s_unterrichtstypenplus = new String[]{"[PS]-Probestunde","[VS]-Vorspiel, Event"};
_s_kontakttypen = new String[]{"?","Musikschule","Unterrichtsort","Kontakt/Kollegium","","Kurs","Kursteilnehmer?","Typ7?"};
return "";
}
/**
 * Writes one Items row and returns its ID, or 0 when nothing was written. A row counts as new when
 * both the Datum3 lookup and the ID lookup give 0. A new row is stored only if it is active or a
 * place. An existing row is updated only when the incoming Datum3 is strictly greater than the
 * stored one; for example, stored 100 and incoming 100 gives no update and a return of 0.
 */
public int  _insertorupdateitem(int _userid,int _typ,int _pubid,int _speeduleid,int _placeid,int _ortid,String _name,int _dauer,int _wochentag,int _zeit,int _parentid,int _stat,int _datum3) throws Exception{
int _i = 0;
if (_datum3==0) { 
// A Datum3 of 0 is replaced by the current date from modx.
_datum3 = (int) (_modx._getaktdatum /*long*/ (getActivityBA()));};
_i = (int) (0);
if ((_getdbint("SELECT [Datum3] FROM Items WHERE [ID] = "+BA.NumberToString(_userid))==0 && _getdbint("SELECT [ID] FROM Items WHERE [ID] = "+BA.NumberToString(_userid))==0)) { 
// new item: only active ones and places are stored
if (_stat>0 || _typ==_modg._itemype_ort /*int*/ ) {
// When no ID is given, a free one is generated: from 1000 to 1999 for items without a place,
// otherwise from 1000000 to 1999999. Non-school items without a place first take modx's place id.
if (_userid==0) { 
if (_typ!=_modg._itemype_schule /*int*/  && _placeid==0) { 
_placeid = (int) (_modx._getplaceid /*long*/ (getActivityBA()));};
if (_placeid==0) { 
_userid = (int) (_getnewid("[ID]",(int) (1000),(int) (1999)));
 }else {
_userid = (int) (_getnewid("[ID]",(int) (1000000),(int) (1999999)));
 };
 };
// Values are bound by position, with fixed 0, 1 and empty-string literals in between, so this list
// must follow the column order of Items exactly.
_sql1.ExecNonQuery2("INSERT INTO Items VALUES (?, ?,  ?,           ?,                ?,                  ?,               ?,                ?,            0,                      ?,         ?,                 ?,            0,            ?,             1,               0,               0,                   ?,       ?,        ?,        ?,         ?,          ?,          0,                  0,                ?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{BA.NumberToString(_userid),BA.NumberToString(_pubid),BA.NumberToString(_typ),BA.NumberToString(_stat),BA.NumberToString(_speeduleid),BA.NumberToString(_placeid),BA.NumberToString(_parentid),BA.NumberToString(_ortid),_name,BA.NumberToString(_wochentag),BA.NumberToString(_zeit),BA.NumberToString(_dauer),"","","","","","",BA.NumberToString(_datum3)}));
_i = (int) (_userid);
 };
 }else {
// existing item: only update when the incoming change is newer
if (_datum3>_getdbint("SELECT [Datum3] FROM Items WHERE [ID] = "+BA.NumberToString(_userid))) {
// A pubid of 0 leaves the stored ID2 untouched.
if (_pubid!=0) { 
_sql1.ExecNonQuery2("UPDATE Items SET [ID2] = ?, [Status] = ?, [SpeeduleID] = ?, [PlaceID] = ?, [parentID] = ?, [OrtID] = ?, [Name] = ?, [Wochentag] = ?, [Zeit] = ?, [Dauer] = ?, [Datum3] = ? WHERE [ID] = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{BA.NumberToString(_pubid),BA.NumberToString(_stat),BA.NumberToString(_speeduleid),BA.NumberToString(_placeid),BA.NumberToString(_parentid),BA.NumberToString(_ortid),_name,BA.NumberToString(_wochentag),BA.NumberToString(_zeit),BA.NumberToString(_dauer),BA.NumberToString(_datum3),BA.NumberToString(_userid)}));
 }else {
_sql1.ExecNonQuery2("UPDATE Items SET [Status] = ?, [SpeeduleID] = ?, [PlaceID] = ?, [parentID] = ?, [OrtID] = ?, [Name] = ?, [Wochentag] = ?, [Zeit] = ?, [Dauer] = ?, [Datum3] = ? WHERE [ID] = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{BA.NumberToString(_stat),BA.NumberToString(_speeduleid),BA.NumberToString(_placeid),BA.NumberToString(_parentid),BA.NumberToString(_ortid),_name,BA.NumberToString(_wochentag),BA.NumberToString(_zeit),BA.NumberToString(_dauer),BA.NumberToString(_datum3),BA.NumberToString(_userid)}));
 };
_i = (int) (_userid);
 };
 };
return _i;
}
public int  _insertorupdateitem2(eu.garrilia.app.modx._kontakttypeplus _kontaktx) throws Exception{
// persID is passed as SpeeduleID, and lastchange is cast to int and used as Datum3.
return _insertorupdateitem((int) (_kontaktx.userID),(int) (_kontaktx.typ),(int) (_kontaktx.pubID),(int) (_kontaktx.persID),(int) (_kontaktx.placeID),_kontaktx.ortID,_kontaktx.name,_kontaktx.dauer,_kontaktx.wochentag,_kontaktx.zeit,_kontaktx.parentID,_kontaktx.status,(int) (_kontaktx.lastchange));
}
public String  _inserttermin(int _wochentag,int _gruppe,int _tag,int _zeit,int _dauer,int _userid,int _placeid,int _ortid,String _name,String _notiz) throws Exception{
// An existing row with the same Tag, Zeit, Dauer, UserID and PlaceID makes the call a no-op.
if (_terminexists(_tag,_zeit,_dauer,_userid,_placeid)) { 
return "";};
// Values are bound in this order, which must match the column order of Termine.
_sql1.ExecNonQuery2("INSERT INTO Termine VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_wochentag),(Object)(_gruppe),(Object)(_tag),(Object)(_zeit),(Object)(_dauer),(Object)(_userid),(Object)(_placeid),(Object)(_ortid),(Object)(_name),(Object)(_notiz)}));
return "";
}
/**
 * Starts the resumable sub at once and returns its wrapper; a caller that waits on it receives the
 * number of entries the user checked.
 */
public Common.ResumableSubWrapper _inserttokurs(String _kursid,eu.garrilia.app.preferencesdialog _pref) throws Exception{
ResumableSub_InsertToKurs rsub = new ResumableSub_InsertToKurs(this,_kursid,_pref);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * State machine: every local variable is a field so that it survives the suspension at the dialog.
 * Each case sets the next state, and resume loops until a case returns.
 */
public static class ResumableSub_InsertToKurs extends BA.ResumableSub {
public ResumableSub_InsertToKurs(eu.garrilia.app.globalclass parent,String _kursid,eu.garrilia.app.preferencesdialog _pref) {
this.parent = parent;
this._kursid = _kursid;
this._pref = _pref;
}
eu.garrilia.app.globalclass parent;
String _kursid;
eu.garrilia.app.preferencesdialog _pref;
int _iid = 0;
int _ianz = 0;
int _iwochentag = 0;
int _izeit = 0;
int _idauer = 0;
String _skursname = "";
String _sname = "";
boolean _baktiv = false;
eu.garrilia.app.frmkontakt._kontakttype _t = null;
eu.garrilia.app.frmkontakt._kontakttype _tkurs = null;
anywheresoftware.b4a.objects.collections.Map _mapdaten = null;
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
int _result = 0;
anywheresoftware.b4a.BA.IterableList group13;
int index13;
int groupLen13;
String _key = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
_iid = 0;
_ianz = 0;
_iwochentag = 0;
_izeit = 0;
_idauer = 0;
_skursname = "";
_sname = "";
_baktiv = false;
_t = new eu.garrilia.app.frmkontakt._kontakttype();
// _kursid must be numeric; it is parsed as a double and cast to int.
_tkurs = parent._modg._getkontakt /*eu.garrilia.app.frmkontakt._kontakttype*/ (parent.getActivityBA(),(int)(Double.parseDouble(_kursid)));
_mapdaten = new anywheresoftware.b4a.objects.collections.Map();
_mapdaten.Initialize();
_pref._settheme(_pref._theme_light);
_pref._addseparator(_tkurs.name);
_pref._addexplanationitem("","?","Schüler mit bereits zugewiesener Unterrichtszeit werden kopiert, andere werden direkt diesem Kurs zugewiesen.");
// active students without a lesson time at the current school
_rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
// Picks active type-4 items at the current place that have neither weekday nor time; each one
// becomes a checkbox keyed by its ID.
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), parent._sql1 /*anywheresoftware.b4a.sql.SQL*/ .ExecQuery2("SELECT * FROM Items WHERE [Status]=1 AND [Typ]=4 AND [Wochentag] = 0 AND [Zeit] = 0 AND [PlaceID] = ? ORDER BY [Name]",new String[]{BA.NumberToString(parent._i_placeid)}));
break;

case 1:
this.state = 4;
if (_rs.NextRow()) {
this.state = 3;
}
break;

case 3:
this.state = 1;
_iid = _rs.GetInt("ID");
_sname = _rs.GetString("Name");
_pref._addbooleanitem(BA.NumberToString(_iid),_sname);
break;

case 4:
this.state = 5;
_rs.Close();
// Suspends here; the dialog's "complete" event resumes the machine in the result state with the
// response code in result[0].
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, _pref._showdialog(_mapdaten,"OK","CANCEL"));
this.state = 17;
return;
case 17:
this.state = 5;
_result = (Integer) result[0];
break;

case 5:
this.state = 16;
// Any response other than positive skips the loop and returns a count of 0.
if (_result==parent._xui.DialogResponse_Positive) { 
this.state = 7;
}
break;

case 7:
this.state = 8;
break;

case 8:
this.state = 15;
// Loops over the dialog's map keys, which are the item IDs used as checkbox keys.
group13 = _mapdaten.Keys();
index13 = 0;
groupLen13 = group13.getSize();
this.state = 18;
break;

case 10:
this.state = 11;
_baktiv = BA.ObjectToBoolean(_mapdaten.GetDefault((Object)(_key),(Object)(anywheresoftware.b4a.keywords.Common.False)));
break;

case 11:
this.state = 14;
// Only checked entries are counted; each one is also loaded into _t through modg.
if (_baktiv) { 
this.state = 13;
}
break;

case 13:
this.state = 14;
_ianz = (int) (_ianz+1);
_t = parent._modg._getkontakt /*eu.garrilia.app.frmkontakt._kontakttype*/ (parent.getActivityBA(),(int)(Double.parseDouble(_key)));
break;

case 14:
this.state = 19;
break;

case 15:
this.state = 16;
break;

case 16:
this.state = -1;
// The machine ends by returning the number of checked entries.
Common.ReturnFromResumableSub(this, _ianz);
return;

case 18:
this.state = 15;
if (index13 < groupLen13) {
this.state = 10;
_key = BA.ObjectToString(group13.Get(index13));}
break;

case 19:
this.state = 18;
index13++;
break;
}
}
}
}
/**
 * Linear search by userID: false as soon as a match is found, true for an empty list. The list
 * must hold only kontakttypeplus records.
 */
public boolean  _itemisnotinlist(anywheresoftware.b4a.objects.collections.List _l,eu.garrilia.app.modx._kontakttypeplus _kontaktx) throws Exception{
int _i = 0;
{
final int step1 = 1;
final int limit1 = (int) (_l.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit1 ;_i = _i + step1 ) {
if (((eu.garrilia.app.modx._kontakttypeplus)(_l.Get(_i))).userID==_kontaktx.userID) { 
if (true) return anywheresoftware.b4a.keywords.Common.False;};
 }
};
return anywheresoftware.b4a.keywords.Common.True;
}
/**
 * When no course id is given but both weekday and time are set, the first Typ-5 item with that
 * weekday and time is used, without a place filter. The course's name is then added as one row.
 */
public String  _listkurs(int _kursid,int _wochentag,int _zeit,eu.garrilia.app.kontaktx _clv2) throws Exception{
if (_kursid==0 && _wochentag!=0 && _zeit!=0) { 
_kursid = (int) (_getdbint2("SELECT [ID] FROM Items WHERE [Typ] = 5 AND ([Wochentag] = ? AND Zeit = ?)",new String[]{BA.NumberToString(_wochentag),BA.NumberToString(_zeit)}));};
if (_kursid!=0) { 
_clv2._clv_add1 /*String*/ (_getdbstring("SELECT [Name] FROM Items WHERE [ID] = "+BA.NumberToString(_kursid)),"ID = "+BA.NumberToString(_kursid));};
return "";
}
public String  _listkursoderkind(int _parentid,eu.garrilia.app.kontaktx _clv2) throws Exception{
String _s = "";
// The name lookup runs before the id check, so a parent id of 0 still queries; an empty name or id
// 0 adds nothing.
_s = _getdbstring("SELECT [Name] FROM Items WHERE [ID] = "+BA.NumberToString(_parentid));
if (_parentid==0 || (_s).equals("")) { 
return "";};
_clv2._clv_add1 /*String*/ (_s,"ID = "+BA.NumberToString(_parentid));
return "";
}
/**
 * The "select participants" action always comes first, followed by one row per participant from
 * modx's query, filtered by main._cg's place id.
 */
public String  _listkursteilnehmer(int _kursid,int _wochentag,int _zeit,eu.garrilia.app.kontaktx _clv2) throws Exception{
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
_clv2._clv_additmkontaktadd /*String*/ ("Zu diesem Kurs Teilnehmer auswählen","KursteilnehmerSelect");
_rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_rs = modx._querysqlkursteilnehmer /*anywheresoftware.b4a.sql.SQL.ResultSetWrapper*/ (getActivityBA(),main._cg._i_placeid,_kursid,_wochentag,_zeit);
while (_rs.NextRow()) {
_clv2._clv_add1 /*String*/ (_rs.GetString("Name"),"ID = "+BA.NumberToString(_rs.GetInt("ID")));
 }
;
_rs.Close();
return "";
}
/**
 * Stores the caller's connection and translation map in this object's fields; the arguments
 * themselves are stored, so both sides use the same objects.
 */
public String  _objectstoglobal(anywheresoftware.b4a.sql.SQL _sql2,anywheresoftware.b4a.objects.collections.Map _map2) throws Exception{
_sql1 = _sql2;
_map_translation = _map2;
return "";
}
/**
 * Collects the places, students and courses of one place, ordered by OrtID and then ParentID. For
 * the private place type, items whose PlaceID lies between 1000 and 9999 are appended after them.
 */
public anywheresoftware.b4a.objects.collections.List  _orteschuelerkursetolist(int _placeid) throws Exception{
anywheresoftware.b4a.objects.collections.List _list2 = null;
_list2 = new anywheresoftware.b4a.objects.collections.List();
_list2.Initialize();
_additemstolist(_list2,"SELECT * FROM Items WHERE ([Typ] = "+BA.NumberToString(_modg._itemype_ort /*int*/ )+" OR [Typ] = "+BA.NumberToString(_modg._itemype_schueler /*int*/ )+" OR [Typ] = "+BA.NumberToString(_modg._itemype_kurs /*int*/ )+") AND [PlaceID] = "+BA.NumberToString(_placeid)+" ORDER BY [OrtID], [ParentID]");
if (_placeid==_modg._placetyp_privat /*int*/ ) { 
_additemstolist(_list2,"SELECT * FROM Items WHERE ([Typ] = "+BA.NumberToString(_modg._itemype_ort /*int*/ )+" OR [Typ] = "+BA.NumberToString(_modg._itemype_schueler /*int*/ )+" OR [Typ] = "+BA.NumberToString(_modg._itemype_kurs /*int*/ )+") AND [PlaceID] BETWEEN 1000 AND 9999 ORDER BY [OrtID], [ParentID]");
 };
return _list2;
}
public String  _orteschuelerkursetorequest(int _placeid) throws Exception{
anywheresoftware.b4a.objects.collections.List _itemlist = null;
_itemlist = new anywheresoftware.b4a.objects.collections.List();
// Replaces the list created just above with the one built for the place.
_itemlist = _orteschuelerkursetolist(_placeid);
return _modx._getitemsserverrequest /*String*/ (getActivityBA(),_itemlist);
}
/**
 * Stamps every write with the current time in ms. A key whose ChangeTime reads as 0, missing or
 * non-numeric is inserted, and any other key is updated.
 */
public String  _setsetting(String _key,String _value) throws Exception{
long _datum3 = 0L;
_datum3 = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
if (_getdblong("SELECT ChangeTime FROM Settings WHERE Key = '"+_key+"'")==0L) {
_sql1.ExecNonQuery2("INSERT INTO Settings VALUES (?, ?, ?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_key),(Object)(_value),(Object)(_datum3)}));
 }else {
_sql1.ExecNonQuery2("UPDATE Settings SET [Value] = ?, [ChangeTime] = ? WHERE [Key]='"+_key+"'",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_value),(Object)(_datum3)}));
 };
return "";
}
/**
 * Reads Wochentag from the matching row, so a matching row with Wochentag 0 counts as absent.
 */
public boolean  _terminexists(int _tag,int _zeit,int _dauer,int _userid,int _placeid) throws Exception{
return _getdbint2("SELECT Wochentag FROM Termine WHERE Tag = ? AND Zeit = ? and Dauer = ? AND UserID = ? AND PlaceID = ?",new String[]{BA.NumberToString(_tag),BA.NumberToString(_zeit),BA.NumberToString(_dauer),BA.NumberToString(_userid),BA.NumberToString(_placeid)})!=0;
}
/**
 * Applies server items inside one transaction and returns the records that were actually written.
 * An item is applied only when modx accepts it and its lastchange is newer than the stored Datum3,
 * or no stamp is stored. Within one call the first record per userID wins. Status above 1 is
 * clamped to 1. New inactive items that are not places are not inserted and so do not appear in
 * the result.
 */
public anywheresoftware.b4a.objects.collections.List  _updateitemsfromserver(anywheresoftware.b4a.objects.collections.List _list2,boolean _forceupdate) throws Exception{
anywheresoftware.b4a.objects.collections.List _itemsupdated = null;
eu.garrilia.app.modx._kontakttypeplus _kontaktplus = null;
int _olddate = 0;
int _i = 0;
// modx adjusts the incoming list before any change stamp is compared.
_modx._itemskorrekturaftersynchbeforeupdate /*String*/ (getActivityBA(),_list2);
_itemsupdated = new anywheresoftware.b4a.objects.collections.List();
_itemsupdated.Initialize();
_sql1.BeginTransaction();
{
final int step3 = 1;
final int limit3 = (int) (_list2.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit3 ;_i = _i + step3 ) {
_kontaktplus = (eu.garrilia.app.modx._kontakttypeplus)(_list2.Get(_i));
_olddate = 0;
_olddate = (int) (_getdbint("SELECT [Datum3] FROM Items WHERE [ID] = "+BA.NumberToString(_kontaktplus.userID)));
if (_modx._iskorrectitem /*boolean*/ (getActivityBA(),_kontaktplus) && (_kontaktplus.lastchange>_olddate || _olddate==0)) {
// type 0 from the server marks a deactivated item; keep the local type
if (_kontaktplus.typ==0) { 
_kontaktplus.status = (int) (0);
_kontaktplus.typ = (short) (_getdbint("SELECT [Typ] FROM Items WHERE [ID] = "+BA.NumberToString(_kontaktplus.userID)));
 };
if (_itemisnotinlist(_itemsupdated,_kontaktplus)) { 
// With _forceupdate, inactive places and contacts are deleted instead of updated, and places whose
// placeID is above 9999 are set inactive before the write.
if (_forceupdate && _kontaktplus.status==0 && (_kontaktplus.typ==_modg._itemype_ort /*int*/  || _kontaktplus.typ==_modg._itemype_kontakt /*int*/ )) {
_sql1.ExecNonQuery("DELETE FROM Items WHERE [ID] = "+BA.NumberToString(_kontaktplus.userID));
 }else {
if (_forceupdate && _kontaktplus.typ==_modg._itemype_ort /*int*/  && _kontaktplus.placeID>9999) { 
_kontaktplus.status = (int) (0);};
if (_kontaktplus.status>1) { 
_kontaktplus.status = (int) (1);};
if (_insertorupdateitem2(_kontaktplus)!=0) { 
_itemsupdated.Add((Object)(_kontaktplus));};
 };
 };
 };
 }
};
// Marking the transaction successful before ending it makes the writes permanent.
_sql1.TransactionSuccessful();
_sql1.EndTransaction();
return _itemsupdated;
}
/**
 * Builds a record from the map through modx and overwrites only Notiz, Adr1, Adr2, Email and Tel;
 * Datum3 stays unchanged.
 */
public String  _updateitemweiteredaten(int _userid,anywheresoftware.b4a.objects.collections.Map _map2) throws Exception{
eu.garrilia.app.modx._kontakttypeplus _kontaktplus = null;
_kontaktplus = _modx._getkontaktplus2 /*eu.garrilia.app.modx._kontakttypeplus*/ (getActivityBA(),_map2);
_sql1.ExecNonQuery2("UPDATE Items SET [Notiz] = ?, [Adr1] = ?, [Adr2] = ?, [Email] = ?, [Tel] = ? WHERE [ID] = "+BA.NumberToString(_userid),anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{_kontaktplus.notiz,_kontaktplus.adr1,_kontaktplus.adr2,_kontaktplus.email,_kontaktplus.tel}));
return "";
}
/**
 * Copies a course's weekday, time and location to all of its active children and stamps Datum3
 * with _datum. A parent id of 0 is skipped, so unassigned items are not touched.
 */
public String  _updatekursteilnehmer(int _parentid,int _wochentag,int _zeit,int _ortid,int _datum) throws Exception{
if (_parentid!=0) { 
_sql1.ExecNonQuery2("UPDATE Items SET [Wochentag] = ?, [Zeit] = ?, [OrtID] = ?, [Datum3] = ? WHERE [Status] > 0 AND [ParentID] = "+BA.NumberToString(_parentid),anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{BA.NumberToString(_wochentag),BA.NumberToString(_zeit),BA.NumberToString(_ortid),BA.NumberToString(_datum)}));};
return "";
}
/**
 * Assigns contact _kontaktid to the course _tteil and returns the ID of the new copy, or 0 when
 * the contact itself was moved.
 */
public int  _updateorcopy(int _kontaktid,eu.garrilia.app.modx._kontakttypeplus _tteil) throws Exception{
eu.garrilia.app.frmkontakt._kontakttype _t = null;
int _id = 0;
int _datum = 0;
_t = _modg._getkontakt /*eu.garrilia.app.frmkontakt._kontakttype*/ (getActivityBA(),_kontaktid);
_id = 0;
_datum = 0;
_datum = (int) (_modx._getaktdatum /*long*/ (getActivityBA()));
// without a duration the entry is moved, otherwise a copy is created
if (_t.dauer==0) { 
_sql1.ExecNonQuery2("UPDATE Items SET [ParentID] = ?, [Wochentag] = ?, [Zeit] = ?, [OrtID] = ?, [Datum3] = ? WHERE [ID] = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{BA.NumberToString(_tteil.userID),BA.NumberToString(_tteil.wochentag),BA.NumberToString(_tteil.zeit),BA.NumberToString(_tteil.ortID),BA.NumberToString(_datum),BA.NumberToString(_kontaktid)}));
 }else {
// The copy is a type-4 item with the same pubID and name, using the course's place, weekday and
// time; its ParentID and OrtID are set by the update that follows.
_id = _modg._insertitem2 /*int*/ (getActivityBA(),(int) (0),(int) (4),(int) (_t.pubID),(int) (0),(int) (_tteil.placeID),_t.name,(int) (0),_tteil.wochentag,_tteil.zeit,(int) (0),(int) (0),(int) (0));
_sql1.ExecNonQuery2("UPDATE Items SET [ParentID] = ?, [OrtID] = ?, [Datum3] = ? WHERE [ID] = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{BA.NumberToString(_tteil.userID),BA.NumberToString(_tteil.ortID),BA.NumberToString(_datum),BA.NumberToString(_id)}));
 };
return _id;
}
/**
 * _userid is a type code as text that selects the update. School and place codes set Typ on the
 * Typ-0 rows of one day, matching PlaceID against termin.userID or termin.placeID. The course code
 * sets Typ and Zeit under the raw _where and also falls into the per-user update below, which the
 * student code and "0" run as well.
 */
public String  _updatetermin(eu.garrilia.app.frmkalender._termintype _termin,String _where,String _userid) throws Exception{
switch (BA.switchObjectToInt(_userid,BA.NumberToString(_modg._itemype_schule /*int*/ ),BA.NumberToString(_modg._itemype_ort /*int*/ ),BA.NumberToString(_modg._itemype_kurs /*int*/ ))) {
case 0:
_sql1.ExecNonQuery2("UPDATE TERMINE SET [Typ] = ? WHERE Typ = 0 AND Tag = ? AND PlaceID = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{BA.NumberToString(_termin.typ),BA.NumberToString(_termin.tag),BA.NumberToString(_termin.userID)}));
 break;
case 1:
_sql1.ExecNonQuery2("UPDATE TERMINE SET [Typ] = ? WHERE Typ = 0 AND Tag = ? AND PlaceID = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{BA.NumberToString(_termin.typ),BA.NumberToString(_termin.tag),BA.NumberToString(_termin.placeID)}));
 break;
case 2:
_sql1.ExecNonQuery2("UPDATE TERMINE SET [Typ] = ?, [Zeit] = ? WHERE [PlaceID] = ? AND "+_where,anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{BA.NumberToString(_termin.typ),BA.NumberToString(_termin.zeit),BA.NumberToString(_termin.placeID)}));
 break;
}
;
if (_userid.equals(BA.NumberToString(_modg._itemype_schueler /*int*/ )) || _userid.equals(BA.NumberToString(_modg._itemype_kurs /*int*/ )) || _userid.equals(BA.NumberToString((int) (0)))) { 
_sql1.ExecNonQuery2("UPDATE TERMINE SET [Typ] = ?, [Zeit] = ?, [Dauer] = ?, [Notiz] = ? WHERE [PlaceID] = ? AND [UserID] = ? AND "+_where,anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{BA.NumberToString(_termin.typ),BA.NumberToString(_termin.zeit),BA.NumberToString(_termin.dauer),_termin.notiz,BA.NumberToString(_termin.placeID),BA.NumberToString(_termin.userID)}));
 };
return "";
}
/**
 * Lists every entry that modx links to this person. modx supplies everything after "SELECT *", and
 * each row shows lesson time, name, duration label, formatted ID2 and date. An "add more" action
 * always closes the section.
 */
public String  _weiterezeiten(int _placeid,int _kontaktid,int _pubid,int _persid,String _name,int _parentid,eu.garrilia.app.kontaktx _clv2) throws Exception{
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
_rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), _sql1.ExecQuery("SELECT * "+modx._findverknsql /*String*/ (getActivityBA(),_placeid,_kontaktid,_pubid,_persid,_name,_parentid)));
while (_rs.NextRow()) {
_clv2._clv_additmkontaktdatenweitere /*String*/ (_getunterrichtszeit(_rs.GetInt("Wochentag"),_rs.GetInt("Zeit")),_rs.GetString("Name"),_getdauer2(_rs.GetInt("Dauer")),modx._getidformated /*String*/ (getActivityBA(),_rs.GetInt("ID2")),modx._getdatumstring /*String*/ (getActivityBA(),_rs.GetLong("Datum3")),"ID = "+BA.NumberToString(_rs.GetInt("ID")));
 }
;
_rs.Close();
_clv2._clv_additmkontaktadd /*String*/ ("Für diese Person weiteres hinzufügen","WeitereZeiten");
return "";
}
/**
 * Records the sender, then reports SubNotFound for every sub name.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
public void  _complete(int _x) throws Exception{
}
/**
 * Turns null into "" and returns any other string unchanged.
 */
public String  _getstringwithoutnull(String _s) throws Exception{
if (_s== null) { 
return "";};
return _s;
}
/**
 * Returns a new array on each call, with the same content as _s_wochentageshort after _initialize.
 */
public String[]  _getwochentagekurz() throws Exception{
return new String[]{"??","Mo","Di","Mi","Do","Fr","Sa","So"};
}
}
