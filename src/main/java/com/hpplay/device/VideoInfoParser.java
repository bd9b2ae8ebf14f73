/*
 * Reads an XML stream of key elements, each followed by a string or integer element, and copies
 * known keys into a VideoInfo. A pull parser walks the start tags: the text of a key tag becomes
 * the current key, and a later start tag of the type expected for that key gives the value. Any
 * parse or number error stops the walk and returns the fields filled so far, so the caller always
 * gets a VideoInfo object and never null.
 */
package com.hpplay.device;

import com.hpplay.bean.VideoInfo;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class VideoInfoParser {
    public static VideoInfo parseVideoInfo(final InputStream inputStream) {
        final VideoInfo videoInfo = new VideoInfo();
        try {
            final XmlPullParser pullParser = XmlPullParserFactory.newInstance().newPullParser();
            // The stream is decoded as UTF-8.
            pullParser.setInput(inputStream, "UTF-8");
            int eventType = pullParser.getEventType();
            // key survives across iterations, so it pairs each key tag with the value tag after
            // it, until another key tag replaces it.
            String key = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                try {
                    // getName gives null for text events; the checks below still work because each
                    // literal is the receiver of equals.
                    final String name = pullParser.getName();
                    switch (eventType) {
                        case XmlPullParser.START_TAG: {
                            if ("key".equals(name)) {
                                // nextText moves to the key's end tag, and name is still "key", so
                                // none of the value branches below match this tag.
                                key = pullParser.nextText();
                            }
                            // Each branch accepts only its expected type; for example, after
                            // <key>Duration</key> a <string> is ignored, while
                            // <integer>42</integer> sets duration to 42.
                            if ("category".equals(key)) {
                                if ("string".equals(name)) {
                                    videoInfo.setCategory(pullParser.nextText());
                                }
                            } else if ("sessionID".equals(key)) {
                                if ("integer".equals(name)) {
                                    // Integer.valueOf throws on non-numeric text, which jumps to
                                    // the inner catch and ends parsing early.
                                    videoInfo.setSessionID(Integer.valueOf(pullParser.nextText()));
                                }
                            } else if ("state".equals(key)) {
                                if ("string".equals(name)) {
                                    final String nextText = pullParser.nextText();
                                    // Case-sensitive: text containing error, playfaile or
                                    // playfailure becomes "error", so "playfailure_x" gives
                                    // "error", while "playing" or "Error" is kept as it is.
                                    if (!nextText.contains("error") && !nextText.contains("playfaile") && !nextText.contains("playfailure")) {
                                        videoInfo.setState(nextText);
                                    } else {
                                        videoInfo.setState("error");
                                    }
                                }
                            } else if ("Duration".equals(key)) {
                                if ("integer".equals(name)) {
                                    videoInfo.setDuration(Integer.valueOf(pullParser.nextText()));
                                }
                            } else if ("vdlist".equals(key)) {
                                if ("string".equals(name)) {
                                    videoInfo.setVdlist(pullParser.nextText());
                                }
                            } else if ("vdnumber".equals(key)) {
                                if ("integer".equals(name)) {
                                    // This value comes from an integer element but is stored as
                                    // text, with no parsing.
                                    videoInfo.setVdnumber(pullParser.nextText());
                                }
                            } else if ("Position".equals(key)) {
                                if ("integer".equals(name)) {
                                    videoInfo.setPosition(Integer.valueOf(pullParser.nextText()));
                                }
                            } else if ("reason".equals(key)) {
                                if ("string".equals(name)) {
                                    videoInfo.setReason(pullParser.nextText());
                                }
                            } else if ("packagename".equals(key)) {
                                if ("string".equals(name)) {
                                    videoInfo.setPackagename(pullParser.nextText());
                                }
                            } else if ("volumemax".equals(key)) {
                                if ("integer".equals(name)) {
                                    videoInfo.setVolumemax(Integer.valueOf(pullParser.nextText()));
                                }
                            } else if ("currentvolume".equals(key) && "integer".equals(name)) {
                                videoInfo.setCurrentvolume(Integer.valueOf(pullParser.nextText()));
                            }
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    // After nextText the parser sits on the end tag, so next moves to the event
                    // after it.
                    eventType = pullParser.next();
                } catch (Exception e) {
                    // A failure in the middle of the document returns the partly filled VideoInfo
                    // instead of throwing.
                    e.printStackTrace();
                    return videoInfo;
                }
            }
            return videoInfo;
        } catch (Exception e) {
            // Reached if the parser can't be created or given the input; the returned VideoInfo
            // then has no fields set.
            e.printStackTrace();
        }
        return videoInfo;
    }
}
