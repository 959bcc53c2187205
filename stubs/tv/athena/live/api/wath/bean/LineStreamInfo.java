// Stand-in for the live platform SDK's CDN line bean (tv.athena.live.api.wath.bean, not available): one line of a
// stream room, compared by value.
package tv.athena.live.api.wath.bean;

import java.util.List;
import java.util.Objects;

public class LineStreamInfo {
    public String streamRoomId;
    public List<Long> joinUids;
    public String streamDefinition;

    public LineStreamInfo() {
    }

    public LineStreamInfo(String streamRoomId, List<Long> joinUids, String streamDefinition) {
        this.streamRoomId = streamRoomId;
        this.joinUids = joinUids;
        this.streamDefinition = streamDefinition;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LineStreamInfo)) return false;
        LineStreamInfo other = (LineStreamInfo) o;
        return Objects.equals(streamRoomId, other.streamRoomId) && Objects.equals(joinUids, other.joinUids)
                && Objects.equals(streamDefinition, other.streamDefinition);
    }

    @Override
    public int hashCode() {
        return Objects.hash(streamRoomId, joinUids, streamDefinition);
    }

    @Override
    public String toString() {
        return "LineStreamInfo(" + streamRoomId + ", " + joinUids + ", " + streamDefinition + ")";
    }
}
