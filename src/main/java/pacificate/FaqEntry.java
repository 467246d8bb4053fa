package pacificate;

/**
 * One question of the FAQ with its answer.
 */
public class FaqEntry {
    private String question;
    private String answer;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
