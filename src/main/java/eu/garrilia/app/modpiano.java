/*
 * Builds an on-screen piano keyboard and plays its key tones and feedback sounds, all through
 * static state shared by the whole module. _process_globals must run first: it fixes the key count
 * at 37 and allocates the sound-id and name arrays that everything else indexes. _init then loads
 * 37 key tones and five feedback clips into one SoundPool and installs the twelve note names. The
 * play methods load the pool themselves if it is not yet initialized. Either keyboard builder lays
 * out 37 keys with the same geometry and returns the buttons in key order, so button index i and
 * tone index i both count keys from 0.
 */
package eu.garrilia.app;

public class modpiano {
    private static modpiano mostCurrent = new modpiano();
    /**
     * Number of keys, set to 37 in _process_globals; it sizes the tone array and both keyboard
     * layouts.
     */
    public static int _i_tonanz = 0;
    /**
     * SoundPool ids of the key tones, one per key, filled by _loadsounds.
     */
    public static int[] _i_beats = null;
    /**
     * One pool shared by the key tones and the feedback clips.
     */
    public static anywheresoftware.b4a.audio.SoundPoolWrapper _sndbeats = null;
    /**
     * Note-name lookup by pitch class; it holds 37 empty strings until _setnotennamen replaces it
     * with the twelve names.
     */
    public static String[] _s_notennamen = null;
    /**
     * Feedback clip ids: slot 0 success, slots 1 and 2 right, slots 3 and 4 wrong.
     */
    public static int[] _i_sounds = null;
    public anywheresoftware.b4a.keywords.Common __c = null;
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
    public eu.garrilia.app.serverservice _serverservice = null;
    public eu.garrilia.app.httputils2service _httputils2service = null;
    public eu.garrilia.app.xuiviewsutils _xuiviewsutils = null;

/**
 * A code module has only static members and no instance, so any call throws.
 */
public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
}
 /**
  * Clears pnl and fills it with _i_tonanz keys, each a button inside its own panel, and returns
  * the buttons in key order. White keys sit side by side, and each black key is centred on the
  * edge of the previous white key and raised by elevation. On a 1000 px wide screen a white key is
  * 120 px wide (118 drawn, leaving a 2 px black gap), a black key is 84 px, and the first black
  * key starts at 120 - 42 = 78.
  */
 public static anywheresoftware.b4a.objects.ButtonWrapper[] _drawpianobuttons(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.PanelWrapper _pnl) throws Exception{
int _i = 0;
int _n = 0;
int _tastenbreite = 0;
int _tastenhoehe = 0;
int _schwarzebreite = 0;
int _schwarzehoehe = 0;
int _x = 0;
boolean _bl = false;
anywheresoftware.b4a.objects.PanelWrapper _pn = null;
anywheresoftware.b4a.objects.ButtonWrapper _btn = null;
_pnl.RemoveAllViews();
_pnl.setColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
final int _objbtnsr = _i_tonanz;
anywheresoftware.b4a.objects.ButtonWrapper[] _objbtns = new anywheresoftware.b4a.objects.ButtonWrapper[_objbtnsr];
{
int d0 = _objbtnsr;

for (int i0 = 0;i0 < d0;i0++) {
_objbtns[i0] = new anywheresoftware.b4a.objects.ButtonWrapper();
}
}
;
final int _pnlsr = _i_tonanz;
anywheresoftware.b4a.objects.PanelWrapper[] _pnls = new anywheresoftware.b4a.objects.PanelWrapper[_pnlsr];
{
int d0 = _pnlsr;

for (int i0 = 0;i0 < d0;i0++) {
_pnls[i0] = new anywheresoftware.b4a.objects.PanelWrapper();
}
}
;
_tastenbreite = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),_ba);
_tastenhoehe = anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (80),_ba);
// Black keys are 70% as wide as white keys, truncated to whole pixels.
_schwarzebreite = (int) (_tastenbreite*0.7);
_schwarzehoehe = anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (50),_ba);
_i = 0;
_n = 0;
_x = (int) (0);
_bl = anywheresoftware.b4a.keywords.Common.False;
{
final int step19 = 1;
final int limit19 = (int) (_i_tonanz-1);
for (_i = (int) (0) ; (step19 > 0 && _i <= limit19) || (step19 < 0 && _i >= limit19); _i = ((int)(0 + _i + step19)) ) {
// The pitch class decides the colour; for example key 13 gives 1, a black key.
_n = (int) (_i%12);
_pn = new anywheresoftware.b4a.objects.PanelWrapper();
_pn.Initialize(_ba,"pnlTaste");
_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
_btn.Initialize(_ba,"btnTaste");
// black keys within the octave
if (_n==1 || _n==3 || _n==6 || _n==8 || _n==10) { 
_btn.setBackground(_getstatelistdrawable(_ba,anywheresoftware.b4a.keywords.Common.True).getObject());
_btn.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_pn.setElevation((float) (anywheresoftware.b4a.keywords.Common.Round(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (8)))));
_pn.AddView((android.view.View)(_btn.getObject()),(int) (0),(int) (0),_schwarzebreite,_schwarzehoehe);
// Here _x is the right edge of the last white key, so subtracting half the black width centres the
// key on that edge; key 0 is always white, so _x is above 0 here.
_pnl.AddView((android.view.View)(_pn.getObject()),(int) (_x-(_schwarzebreite/(double)2)),(int) (0),_schwarzebreite,_schwarzehoehe);
_bl = anywheresoftware.b4a.keywords.Common.True;
 }else {
_btn.setBackground(_getstatelistdrawable(_ba,anywheresoftware.b4a.keywords.Common.False).getObject());
_btn.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_pn.AddView((android.view.View)(_btn.getObject()),(int) (0),(int) (0),(int) (_tastenbreite-2),_tastenhoehe);
_pnl.AddView((android.view.View)(_pn.getObject()),_x,(int) (0),(int) (_tastenbreite-2),_tastenhoehe);
// Only white keys move the cursor, because black keys overlap their neighbours.
_x = (int) (_x+_tastenbreite);
// keep the preceding black key above the white key just added
if (_bl) { 
// Index i-1 never drops below 0, because _bl is only true right after a black key and key 0 is
// white.
_pnls[(int) (_i-1)].BringToFront();};
_bl = anywheresoftware.b4a.keywords.Common.False;
 };
_objbtns[_i] = _btn;
_pnls[_i] = _pn;
 }
};
_pnl.setHeight(anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),_ba));
// 22 of the 37 keys are white (seven per octave over three octaves, plus key 36), so the width is
// 22 key widths: 2640 px in the 1000 px example.
_pnl.setWidth(_x);
return _objbtns;
}
/**
 * Same positions and return value as _drawpianobuttons, but the bare buttons go straight onto pnl,
 * with no wrapping panels, state-list backgrounds, text colours or elevation.
 */
public static anywheresoftware.b4a.objects.ButtonWrapper[] _drawpianobuttons2(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.PanelWrapper _pnl) throws Exception{
int _i = 0;
int _n = 0;
int _tastenbreite = 0;
int _tastenhoehe = 0;
int _schwarzebreite = 0;
int _schwarzehoehe = 0;
int _x = 0;
boolean _bl = false;
anywheresoftware.b4a.objects.ButtonWrapper _btn = null;
_pnl.RemoveAllViews();
_pnl.setColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_n = 0;
_tastenbreite = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),_ba);
_tastenhoehe = anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (80),_ba);
_schwarzebreite = (int) (_tastenbreite*0.7);
_schwarzehoehe = anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (50),_ba);
_i = 0;
_x = (int) (0);
_bl = anywheresoftware.b4a.keywords.Common.False;
final int _objbtnsr = _i_tonanz;
anywheresoftware.b4a.objects.ButtonWrapper[] _objbtns = new anywheresoftware.b4a.objects.ButtonWrapper[_objbtnsr];
{
int d0 = _objbtnsr;

for (int i0 = 0;i0 < d0;i0++) {
_objbtns[i0] = new anywheresoftware.b4a.objects.ButtonWrapper();
}
}
;
{
final int step10 = 1;
final int limit10 = (int) (_i_tonanz-1);
for (_i = (int) (0) ; (step10 > 0 && _i <= limit10) || (step10 < 0 && _i >= limit10); _i = ((int)(0 + _i + step10)) ) {
_n = (int) (_i%12);
_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
_btn.Initialize(_ba,"btnTaste");
// black keys within the octave
if (_n==1 || _n==3 || _n==6 || _n==8 || _n==10) { 
// (_x*2 - width)/2 equals _x - width/2, the same centring as the panel version.
_pnl.AddView((android.view.View)(_btn.getObject()),(int) ((_x*2-_schwarzebreite)/(double)2),(int) (0),_schwarzebreite,_schwarzehoehe);
_pnl.BringToFront();
_bl = anywheresoftware.b4a.keywords.Common.True;
 }else {
_pnl.AddView((android.view.View)(_btn.getObject()),_x,(int) (0),(int) (_tastenbreite-2),_tastenhoehe);
_x = (int) (_x+_tastenbreite);
if (_bl) { 
// The black button was added before this white one, so it has to be brought forward again to
// overlap it.
_objbtns[(int) (_i-1)].BringToFront();
_bl = anywheresoftware.b4a.keywords.Common.False;
 };
 };
_objbtns[_i] = _btn;
 }
};
_pnl.setHeight(anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),_ba));
_pnl.setWidth(_x);
return _objbtns;
}
/**
 * Maps one character to an int. Upper-case letters give 0 to 25 and lower-case letters give 24 to
 * 49. Digits 1 to 8 give 1000 divided by the digit, truncated, and anything else gives -1.
 * Examples: 'C' gives 2, 'c' gives 26, '3' gives 333, and '0' or '9' gives -1.
 */
public static int  _getnote(anywheresoftware.b4a.BA _ba,char _c) throws Exception{
int _asc = 0;
int _ix = 0;
_asc = anywheresoftware.b4a.keywords.Common.Asc(_c);
_ix = 0;
// upper case letters
if (_asc>=65 && _asc<=90) { 
_ix = (int) (_asc-65);
 }else if(_asc>=97 && _asc<=122) { 
// lower case letters
_ix = (int) (_asc-97+24);
 }else if(_asc>=49 && _asc<=56) { 
// digits 1 to 8
_asc = (int) (_asc-anywheresoftware.b4a.keywords.Common.Asc('0'));
// The digit range starts at '1', so the divisor is never 0.
_ix = (int) (1000/(double)_asc);
 }else {
_ix = (int) (-1);
 };
return _ix;
}
/**
 * Builds a key background that uses the darker colour and larger corner radius while pressed;
 * black and white keys get separate colour pairs.
 */
public static anywheresoftware.b4a.objects.drawable.StateListDrawable  _getstatelistdrawable(anywheresoftware.b4a.BA _ba,boolean _black) throws Exception{
anywheresoftware.b4a.objects.drawable.ColorDrawable _cdsel = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _cdnorm = null;
anywheresoftware.b4a.objects.drawable.StateListDrawable _sld = null;
_cdsel = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_cdnorm = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
if (_black) { 
_cdnorm.Initialize(anywheresoftware.b4a.keywords.Common.Colors.Black,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4)));
_cdsel.Initialize(anywheresoftware.b4a.keywords.Common.Colors.DarkGray,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (8)));
 }else {
_cdnorm.Initialize(anywheresoftware.b4a.keywords.Common.Colors.White,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)));
_cdsel.Initialize(anywheresoftware.b4a.keywords.Common.Colors.LightGray,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)));
 };
_sld = new anywheresoftware.b4a.objects.drawable.StateListDrawable();
_sld.Initialize();
// The pressed state goes in before the catch-all because Android uses the first matching state; in
// the other order the catch-all would also match presses.
_sld.AddState(_sld.State_Pressed,(android.graphics.drawable.Drawable)(_cdsel.getObject()));
_sld.AddCatchAllState((android.graphics.drawable.Drawable)(_cdnorm.getObject()));
return _sld;
}
/**
 * Loads the sounds before setting the names; both write into arrays that _process_globals must
 * already have allocated.
 */
public static String  _init(anywheresoftware.b4a.BA _ba) throws Exception{
_loadsounds(_ba);
_setnotennamen(_ba);
return "";
}
public static String  _loadsounds(anywheresoftware.b4a.BA _ba) throws Exception{
int _i = 0;
String _s = "";
String _dir = "";
_dir = anywheresoftware.b4a.keywords.Common.File.getDirAssets();
// The pool allows up to 37 streams at once.
_sndbeats.Initialize((int) (37));
{
final int step9 = 1;
final int limit9 = (int) (37);
// Files Ton1.wav to Ton37.wav go into indices 0 to 36.
for (_i = (int) (1) ; (step9 > 0 && _i <= limit9) || (step9 < 0 && _i >= limit9); _i = ((int)(0 + _i + step9)) ) {
_s = "Ton"+anywheresoftware.b4a.BA.NumberToString(_i)+".wav";
_i_beats[(int) (_i-1)] = _sndbeats.Load(_dir,_s);
 }
};
// The feedback clips keep fixed slots that the play methods index directly.
_i_sounds[(int) (0)] = _sndbeats.Load(_dir,"erfolg.wav");
_i_sounds[(int) (1)] = _sndbeats.Load(_dir,"richtig1.wav");
_i_sounds[(int) (2)] = _sndbeats.Load(_dir,"richtig2.wav");
_i_sounds[(int) (3)] = _sndbeats.Load(_dir,"falsch1.wav");
_i_sounds[(int) (4)] = _sndbeats.Load(_dir,"falsch2.wav");
// Seeds Rnd from the clock, so _playrichtig's random pick changes between runs.
anywheresoftware.b4a.keywords.Common.RndSeed(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
return "";
}
public static String  _playerfolg(anywheresoftware.b4a.BA _ba) throws Exception{
// Full volume on both channels, priority 500, loop 0 to play once, and normal rate 1.0.
_sndbeats.Play(_i_sounds[(int) (0)],1.0f,1.0f,(int) (500),(int) (0),1.0f);
return "";
}
public static String  _playfehler(anywheresoftware.b4a.BA _ba) throws Exception{
return "";
}
public static String  _playrichtig(anywheresoftware.b4a.BA _ba) throws Exception{
// Rnd excludes its upper bound, so it returns 1 or 2 and picks richtig1.wav or richtig2.wav.
_sndbeats.Play(_i_sounds[anywheresoftware.b4a.keywords.Common.Rnd((int) (1),(int) (3))],1.0f,1.0f,(int) (500),(int) (0),1.0f);
return "";
}
/**
 * Plays key tone idx, which must be 0 to 36, and loads the pool first if needed. It returns the
 * name of idx mod 12, so 14 gives "D" and 36 gives "C". The lazy path does not call
 * _setnotennamen, so without _init the result is one of the empty placeholder strings.
 */
public static String  _playsound(anywheresoftware.b4a.BA _ba,int _idx) throws Exception{
if (_sndbeats.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_loadsounds(_ba);};
_sndbeats.Play(_i_beats[_idx],1.0f,1.0f,(int) (500),(int) (0),1.0f);
return _s_notennamen[(int) (_idx%12)];
}
/**
 * Like _playsound, but _vol sets both channel volumes, which SoundPool takes in the range 0.0 to
 * 1.0.
 */
public static String  _playsound2(anywheresoftware.b4a.BA _ba,int _idx,float _vol) throws Exception{
if (_sndbeats.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_loadsounds(_ba);};
_sndbeats.Play(_i_beats[_idx],_vol,_vol,(int) (500),(int) (0),1.0f);
return _s_notennamen[(int) (_idx%12)];
}
/**
 * Allocates every shared array; it must run before _init, the play methods or the keyboard
 * builders.
 */
public static String  _process_globals() throws Exception{
// number of piano keys
_i_tonanz = (int) (37);
_i_beats = new int[_i_tonanz];
;
_sndbeats = new anywheresoftware.b4a.audio.SoundPoolWrapper();
_s_notennamen = new String[_i_tonanz];
// Empty strings rather than nulls, so name lookups return "" before _setnotennamen runs.
java.util.Arrays.fill(_s_notennamen,"");
_i_sounds = new int[(int) (5)];
;
return "";
}
public static String  _setnotennamen(anywheresoftware.b4a.BA _ba) throws Exception{
// The new array has only 12 entries, which is safe because the play methods read it only with idx
// mod 12.
_s_notennamen = new String[]{"C","C#","D","D#","E","F","F#","G","G#","A","A#","H"};
return "";
}
}
