package pt.bridalin.pos.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lê as datas no formato JSON do servidor (.NET/WCF): "/Date(1234567890000)/" ou
 * "/Date(1234567890000+0100)/". Os milissegundos contam desde 1970 em UTC; o fuso que possa vir a
 * seguir não muda o instante.
 */
public class DotNetDateDeserializer implements JsonDeserializer<Date> {

    private static final Pattern FORMATO = Pattern.compile("/Date\\((-?\\d+)([+-]\\d{4})?\\)/");

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Matcher m = FORMATO.matcher(json.getAsString());
        if (!m.matches()) {
            throw new JsonParseException("Data em formato desconhecido: " + json.getAsString());
        }
        return new Date(Long.parseLong(m.group(1)));
    }
}
