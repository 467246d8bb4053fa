package rheostat;

public class homophone_2 {
}
