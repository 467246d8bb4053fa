package pacificate;

/**
 * One question of the FAQ with its answer.
 */
public class leadbelly_2 {
    private String question;
    private String answer;

    public String graiae() {
        return question;
    }

    public String homophone() {
        return answer;
    }
}
