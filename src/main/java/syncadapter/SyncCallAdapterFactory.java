/*
 * Lets a Retrofit service method declare its body type as its return type. The adapter runs the
 * HTTP call inside adapt, on the caller's thread, and hands back the parsed body. Methods that
 * still return Call are left to the other factories.
 */
package syncadapter;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Call adapter for service methods that return the body itself: the call runs on the calling
 * thread and an unsuccessful response or a failed call throws.
 */
public final class SyncCallAdapterFactory extends CallAdapter.Factory {

    public static SyncCallAdapterFactory create() {
        return new SyncCallAdapterFactory();
    }

    @Nullable
    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null tells Retrofit that this factory does not handle the type, so Retrofit
        // goes on to the next factory or to its built-in Call adapter.
        if (getRawType(returnType) == Call.class) {
            return null;
        }
        return new CallAdapter<Object, Object>() {
            @Override
            public Type responseType() {
                // The declared return type is also the type the converter parses the body into.
                return returnType;
            }

            @Override
            public Object adapt(Call<Object> call) {
                try {
                    Response<Object> response = call.execute();
                    // An unsuccessful response has no body(), so it becomes an HttpException that
                    // carries the response and its status code.
                    if (!response.isSuccessful()) {
                        throw new retrofit2.HttpException(response);
                    }
                    return response.body();
                } catch (IOException e) {
                    // adapt cannot declare IOException, so a network failure is rethrown
                    // unchecked.
                    throw new RuntimeException(e);
                }
            }
        };
    }
}
