/*
 * Stand-in of the Baidu speech recognizer's result (Baidu ASR, not served): the recognized texts, none here.
 */
package local.z.androidshared.libs.baiduspeech;

public class RecogResult {
    private String[] resultsRecognition = new String[0];

    public String[] getResultsRecognition() {
        return resultsRecognition;
    }

    @Override
    public String toString() {
        return "RecogResult{" + String.join(",", resultsRecognition) + "}";
    }
}
