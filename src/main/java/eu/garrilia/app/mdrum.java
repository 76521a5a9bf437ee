/*
 * Keeps one static record of tapped beats, timed either by the system clock or by sample counts
 * from the microphone, and turns it into tempo and accuracy figures. _addnewbeattime fills
 * _lstbeats with intervals between taps, and _addsampletime advances the sample counter between
 * microphone taps. _getmetrumauswertung reads the latest intervals to set _i_metrum and
 * _i_genauigkeit. _setmetrum derives _i_rasterstepms, which _get16elrasterpos,
 * _getmstorastersteps, _get16rasterabweichung and _getsollabweichung all divide by, so it must run
 * before them. The pattern methods render 4-bit values, or characters from 'k' on, as glyph
 * strings or dot-dash codes.
 */
package eu.garrilia.app;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.collections.List;

import b4a.example.dateutils;

public class mdrum {
private static mdrum mostCurrent = new mdrum();
public Common __c = null;
/**
 * One entry per tap: milliseconds since the previous tap, with 0 for the first tap.
 */
public static List _lstbeats = null;
public static short _i_volume = 0;
public static short _i_schwellwerty = 0;
public static boolean _b_usemicro = false;
public static boolean _b_tempokontrolleabslolut = false;
/**
 * Running sample count relative to the first tap, advanced by _addsampletime; only read when
 * _b_usemicro is true.
 */
public static int _i_recpos = 0;
public static long _i_firstbeattime = 0L;
public static int _i_lasttime = 0;
public static int _i_beattime = 0;
public static short _i_metrum = 0;
public static short _i_genauigkeit = 0;
/**
 * Milliseconds per sixteenth grid step; 0 until _setmetrum runs.
 */
public static int _i_rasterstepms = 0;
public static int _i_stepsprodurchlauf = 0;
public static String _s_teststring = "";
public static int _samplerate = 0;
public dateutils _dateutils = null;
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
public eu.garrilia.app.modpiano _modpiano = null;
public eu.garrilia.app.serverservice _serverservice = null;
public eu.garrilia.app.httputils2service _httputils2service = null;
public eu.garrilia.app.xuiviewsutils _xuiviewsutils = null;
public static Object getObject() {
throw new RuntimeException("Code module does not support this method.");
}
/**
 * Records a tap and returns 0 for the first tap. For later taps it returns milliseconds since the
 * first tap when _b_tempokontrolleabslolut is true, otherwise the interval since the previous tap.
 * In microphone mode _ms is a sample position; in clock mode it is ignored after the first tap.
 */
public static int  _addnewbeattime(BA ba,int _ms) throws Exception{
if (_lstbeats.getSize()==0) { 
_setfirstbeattime(ba);
// Later sample positions count from the first tap's sample, so its offset is subtracted.
_i_recpos = -_ms;
_ms = (int) (0);
 }else {
// Example: a first tap at sample 300 sets _i_recpos to -300; after _addsampletime(4096) it is
// 3796, and a tap at position 100 gives (3796+100)/44.1 = 88 ms.
if (_b_usemicro) { 
// sample position converted to milliseconds (44.1 kHz)
_ms = (int) ((_i_recpos+_ms)/(double)44.1);
 }else {
_ms = (int) (DateTime.getNow()-_i_firstbeattime);
 };
_i_lasttime = _i_beattime;
_i_beattime = _ms;
if (Common.Not(_b_tempokontrolleabslolut)) { 
_ms = (int) (_i_beattime-_i_lasttime);};
 };
// After the first tap both times are 0, so the first entry is 0; later entries are always the
// interval, whichever value is returned.
_lstbeats.Add((Object)(_i_beattime-_i_lasttime));
if (_b_usemicro) { 
_i_volume = (short) (0);};
return _ms;
}
/**
 * Positions later passed to _addnewbeattime are offset by the total added here, so each block
 * length must be added before taps in the next block.
 */
public static String  _addsampletime(BA ba,int _samples) throws Exception{
_i_recpos = (int) (_i_recpos+_samples);
return "";
}
/**
 * With the list emptied, the next _addnewbeattime is treated as a first tap again.
 */
public static String  _clearbeats(BA ba) throws Exception{
_lstbeats.Initialize();
return "";
}
/**
 * Rounds a time to the nearest grid step; with _halbierung it rounds to pairs of steps and returns
 * an even count. Example with 125 ms steps and 380 ms: 3.04 rounds to 3; halved, 1.52 rounds to 2
 * and is returned as 4.
 */
public static int  _get16elrasterpos(BA ba,int _ms,boolean _halbierung) throws Exception{
double _temp = 0;
_temp = 0;
if (_halbierung) { 
_temp = _ms/(double)_i_rasterstepms/(double)2;
 }else {
_temp = _ms/(double)_i_rasterstepms;
 };
if (_halbierung) { 
// rounded to whole eighths, expressed in sixteenth steps
return (int) (Common.Round(_temp)*2);
 }else {
return (int) (Common.Round(_temp));
 }
}
/**
 * Signed distance in ms from the nearest grid step, within -step/2..+step/2 for non-negative
 * input. Example with 125 ms steps: 380 gives 5; 460 gives 85, which exceeds 62.5 and becomes -40.
 * A zero _i_rasterstepms makes the integer modulo throw ArithmeticException.
 */
public static int  _get16rasterabweichung(BA ba,int _val) throws Exception{
_val = (int) (_val%_i_rasterstepms);
if (_val>_i_rasterstepms/(double)2) { 
_val = (int) (_val-_i_rasterstepms);};
return _val;
}
public static int  _getbeatcount(BA ba) throws Exception{
return _lstbeats.getSize();
}
/**
 * Lists each entry minus the one before it, each followed by ", "; with fewer than two entries the
 * loop does not run and the result is empty.
 */
public static String  _getbeatsfordebug(BA ba) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
int _i = 0;
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
{
final int step4 = 1;
final int limit4 = (int) (_lstbeats.getSize()-1);
_i = (int) (1) ;
for (;_i <= limit4 ;_i = _i + step4 ) {
_sb.Append(BA.NumberToString((double)(BA.ObjectToNumber(_lstbeats.Get(_i)))-(double)(BA.ObjectToNumber(_lstbeats.Get((int) (_i-1)))))+", ");
 }
};
return _sb.ToString();
}
/**
 * Before any tap _i_firstbeattime is 0, so the difference is the full clock value and the cap
 * below turns it into 0; the cap also keeps the cast to int in range.
 */
public static int  _getlastbeattime(BA ba,boolean _letzter) throws Exception{
long _ms = 0L;
_ms = DateTime.getNow()-_i_firstbeattime;
if (_letzter) { 
_ms = _ms-_i_beattime;};
// implausibly large values count as 0
if (_ms>999999) { 
_ms = 0L;};
return (int) _ms;
}
/**
 * Converts an interval to beats per minute: 500 ms gives 120, 480 ms gives 125.
 */
public static int  _getmetrum(BA ba,int _ms) throws Exception{
// avoid division by zero
if (_ms==0) { 
_ms = (int) (500);};
return (int) (Common.Round(60000/(double)_ms));
}
/**
 * With four or fewer entries it returns only the count; otherwise it returns the count, average
 * tempo, range, last tempo and accuracy as text.
 */
public static String  _getmetrumauswertung(BA ba) throws Exception{
int _size = 0;
int _anzahl = 0;
int _i = 0;
double _summe = 0;
int _metrum = 0;
int _min = 0;
int _max = 0;
int _ms = 0;
int _perc = 0;
_size = _lstbeats.getSize();
if (_size<=4) { 
return BA.NumberToString(_size);};
// The start index skips entry 0, the first tap's placeholder; with 15 entries it is 6, so indexes
// 6..14 (nine intervals) are averaged.
_anzahl = (int) (Common.Max(1,_size-9));
_summe = 0;
_metrum = 0;
_min = (int) (0);
_max = (int) (0);
_ms = 0;
{
final int step7 = 1;
final int limit7 = (int) (_size-1);
_i = _anzahl ;
for (;_i <= limit7 ;_i = _i + step7 ) {
_ms = (int) (BA.ObjectToNumber(_lstbeats.Get(_i)));
_metrum = _getmetrum(ba,_ms);
_summe = _summe+_metrum;
// A _min of 0 means not set yet, so the first tempo becomes the minimum.
if (_metrum<_min || _min==0) { 
_min = _metrum;};
if (_metrum>_max) { 
_max = _metrum;};
 }
};
_metrum = (int) (Common.Round(_summe/(double)(_size-_anzahl)));
// Accuracy is 100 minus the tempo spread: intervals 500, 480 and 520 give 120, 125 and 115 BPM, a
// spread of 10 and 90 %. Spreads above 50 yield values below 50, which are reported as 0.
_perc = (int) (100-Common.Abs((double)(_max-_min)));
if (_perc<50) { 
_perc = (int) (0);};
// Results are stored for _getmetrumresult only with at least eight entries; with fewer they are
// cleared. _i_rasterstepms is not updated here.
if (_size>=8) { 
_i_metrum = (short) (_metrum);
_i_genauigkeit = (short) (_perc);
 }else {
_i_metrum = (short) (0);
_i_genauigkeit = (short) (0);
 };
return BA.NumberToString(_size)+", Metrum: "+BA.NumberToString(_metrum)+" ("+BA.NumberToString(_min)+" - "+BA.NumberToString(_max)+", last: "+BA.NumberToString(_getmetrum(ba,_ms))+") = "+BA.NumberToString(_perc)+" %";
}
public static String  _getmetrumresult(BA ba) throws Exception{
return "Tempo: "+BA.NumberToString(_i_metrum)+"\n"+"Genauigkeit: "+BA.NumberToString(_i_genauigkeit)+" %";
}
/**
 * Same computation as _get16elrasterpos.
 */
public static int  _getmstorastersteps(BA ba,int _ms,boolean _halbierung) throws Exception{
double _temp = 0;
_temp = 0;
if (_halbierung) { 
_temp = _ms/(double)_i_rasterstepms/(double)2;
 }else {
_temp = _ms/(double)_i_rasterstepms;
 };
if (_halbierung) { 
// rounded to whole eighths, expressed in sixteenth steps
return (int) (Common.Round(_temp)*2);
 }else {
return (int) (Common.Round(_temp));
 }
}
/**
 * Characters outside 'k'..'z' give values outside 0..15, which _getpatternstring turns into an
 * empty string.
 */
public static String  _getpatternstring2(BA ba,char _ch,boolean _bjazz) throws Exception{
int _value = 0;
// pattern characters start at 'k' (value 0)
_value = (int) (Common.Asc(_ch)-Common.Asc('k'));
return _getpatternstring(ba,_value,_bjazz);
}
public static String  _getpatternstring3(BA ba,boolean _b8,boolean _b4,boolean _b2,boolean _b1,boolean _bjazz) throws Exception{
int _value = 0;
// Combines four flags into a 4-bit value with b8 as the highest bit: b8 and b1 set give 9.
_value = (_b8 ? 8 : 0) | (_b4 ? 4 : 0) | (_b2 ? 2 : 0) | (_b1 ? 1 : 0);
return _getpatternstring(ba,_value,_bjazz);
}
public static String  _getrhythmusstrichcode(BA ba) throws Exception{
String _rs = "";
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
int _i = 0;
// Pattern characters start after the first nine characters of modg._t_mst.value; a shorter value
// makes substring throw.
_rs = modg._t_mst.value.substring(9);
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
{
final int step3 = 1;
final int limit3 = (int) (_rs.length()-1);
_i = (int) (0) ;
for (;_i <= limit3 ;_i = _i + step3 ) {
// each character 'k'..'z' encodes a 4-bit pattern, shown as dots and dashes
switch (Common.Asc(_rs.charAt(_i))-Common.Asc('k')) {
// Set bits become dashes, highest bit first: 'l' (value 1) gives "...-" and 's' (value 8) gives
// "-..."; characters outside the range append nothing.
case 0: {
_sb.Append("....");
 break; }
case 1: {
_sb.Append("...-");
 break; }
case 2: {
_sb.Append("..-.");
 break; }
case 3: {
_sb.Append("..--");
 break; }
case 4: {
_sb.Append(".-..");
 break; }
case 5: {
_sb.Append(".-.-");
 break; }
case 6: {
_sb.Append(".--.");
 break; }
case 7: {
_sb.Append(".---");
 break; }
case 8: {
_sb.Append("-...");
 break; }
case 9: {
_sb.Append("-..-");
 break; }
case 10: {
_sb.Append("-.-.");
 break; }
case 11: {
_sb.Append("-.--");
 break; }
case 12: {
_sb.Append("--..");
 break; }
case 13: {
_sb.Append("--.-");
 break; }
case 14: {
_sb.Append("---.");
 break; }
case 15: {
_sb.Append("----");
 break; }
}
;
 }
};
return _sb.ToString();
}
/**
 * Appends the glyph string for each pattern character of _rs. With _b_bar a '|' follows every
 * second character, and with _b_zeilenumbruch a line break follows every fourth, so "klmnop" gets
 * bars after the 2nd, 4th and 6th and a break after the 4th.
 */
public static String  _getrhythmusstring(BA ba,String _rs,boolean _bjazz,boolean _b_bar,boolean _b_zeilenumbruch) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
int _i = 0;
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
{
final int step2 = 1;
final int limit2 = (int) (_rs.length()-1);
_i = (int) (0) ;
for (;_i <= limit2 ;_i = _i + step2 ) {
_sb.Append(_getpatternstring2(ba,_rs.charAt(_i),_bjazz));
if (_b_bar && _i%2==1) { 
_sb.Append("|");};
if (_b_zeilenumbruch && _i%4==3) { 
_sb.Append("\n");};
 }
};
return _sb.ToString();
}
/**
 * Grid deviation as in _get16rasterabweichung, expressed in sixteenths of a step: with 125 ms
 * steps, 460 gives -40, and -40/125*16 = -5.12 rounds to -5.
 */
public static int  _getsollabweichung(BA ba,int _val) throws Exception{
_val = (int) (_val%_i_rasterstepms);
if (_val>_i_rasterstepms/(double)2) { 
_val = (int) (_val-_i_rasterstepms);};
return (int) (Common.Round(_val/(double)_i_rasterstepms*16));
}
/**
 * True once any tap is recorded, including the first tap's placeholder entry.
 */
public static boolean  _isplaying(BA ba) throws Exception{
return _getbeatcount(ba)>0;
}
/**
 * Sets startup values; _i_rasterstepms stays 0 until _setmetrum runs.
 */
public static String  _process_globals() throws Exception{
_lstbeats = new anywheresoftware.b4a.objects.collections.List();
_i_volume = 0;
_i_schwellwerty = (short) (15000);
_b_usemicro = false;
_b_tempokontrolleabslolut = false;
_i_recpos = (int) (0);
_i_firstbeattime = 0L;
_i_lasttime = (int) (0);
_i_beattime = (int) (0);
_i_metrum = (short) (0);
_i_genauigkeit = (short) (0);
_i_rasterstepms = (int) (0);
_i_stepsprodurchlauf = (int) (32);
_s_teststring = "";
_samplerate = (int) (44100);
return "";
}
/**
 * Sets the clock reference from which clock-mode beat times are measured; _addnewbeattime calls it
 * for the first tap.
 */
public static String  _setfirstbeattime(BA ba) throws Exception{
_i_firstbeattime = DateTime.getNow();
_i_beattime = (int) (0);
_i_lasttime = (int) (0);
return "";
}
/**
 * Stores the tempo and derives the grid step: 120 BPM gives 60000/120/4 = 125 ms.
 */
public static String  _setmetrum(BA ba,int _metrum) throws Exception{
_i_metrum = (short) (_metrum);
// length of one sixteenth note in milliseconds
_i_rasterstepms = (int) (Common.Round(60000/(double)_metrum/(double)4));
return "";
}
/**
 * Maps a 4-bit value to a string of glyph characters. The jazz table differs from the straight one
 * for 3, 6, 7 and 9 through 15. Values outside 0..15 match no case and return an empty string.
 */
public static String  _getpatternstring(BA ba,int _value,boolean _bjazz) throws Exception{
String _ret = "";
_ret = "";
if (_bjazz) { 
switch (BA.switchObjectToInt(_value,(int) (0),(int) (1),(int) (2),(int) (3),(int) (4),(int) (5),(int) (6),(int) (7),(int) (8),(int) (9),(int) (10),(int) (11),(int) (12),(int) (13),(int) (14),(int) (15))) {
case 0: {
_ret = "Q   ";
 break; }
case 1: {
_ret = "E Ss";
 break; }
case 2: {
_ret = "E e ";
 break; }
case 3: {
_ret = "Edg";
 break; }
case 4: {
_ret = "Se S";
 break; }
case 5: {
_ret = "Se s";
 break; }
case 6: {
_ret = "Sdy";
 break; }
case 7: {
_ret = "Sffg";
 break; }
case 8: {
_ret = "q   ";
 break; }
case 9: {
_ret = "r.g";
 break; }
case 10: {
_ret = "ry";
 break; }
case 11: {
_ret = "rdg";
 break; }
case 12: {
_ret = "dy.";
 break; }
case 13: {
_ret = "dtg";
 break; }
case 14: {
_ret = "dgy";
 break; }
case 15: {
_ret = "dffg";
 break; }
}
;
 }else {
switch (BA.switchObjectToInt(_value,(int) (0),(int) (1),(int) (2),(int) (3),(int) (4),(int) (5),(int) (6),(int) (7),(int) (8),(int) (9),(int) (10),(int) (11),(int) (12),(int) (13),(int) (14),(int) (15))) {
case 0: {
_ret = "Q   ";
 break; }
case 1: {
_ret = "E Ss";
 break; }
case 2: {
_ret = "E e ";
 break; }
case 3: {
_ret = "E ss";
 break; }
case 4: {
_ret = "Se S";
 break; }
case 5: {
_ret = "Se s";
 break; }
case 6: {
_ret = "SssS";
 break; }
case 7: {
_ret = "Ssss";
 break; }
case 8: {
_ret = "q   ";
 break; }
case 9: {
_ret = "e Ss";
 break; }
case 10: {
_ret = "e e ";
 break; }
case 11: {
_ret = "e ss";
 break; }
case 12: {
_ret = "ssE ";
 break; }
case 13: {
_ret = "ssSs";
 break; }
case 14: {
_ret = "sse ";
 break; }
case 15: {
_ret = "ssss";
 break; }
}
;
 };
return _ret;
}
}
